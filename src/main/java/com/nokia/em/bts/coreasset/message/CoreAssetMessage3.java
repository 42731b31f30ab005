package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The CoreAssetMessage3 class reads its data fields from an XML message node
 * and provides access to them.
 */
public class CoreAssetMessage3 extends MasterMessage {

	/**
	 * logger - the logging instance
	 */
	private Logger logger = Logger.getLogger(this.getClass());

	private static final String keyA;
	private static final String keyB;
	private static final String keyM;
	private static final String keyJ;
	private static final String keyH;
	private static final String keyG;
	private static final String keyN;
	private static final String keyK;
	private static final String keyC;
	private static final String keyD;
	private static final String keyI;
	private static final String keyF;
	private static final String keyE;
	private static final String keyL;

	/**
	 * constructor
	 * 
	 * @param messageId
	 *            - the message id
	 * @param messageNode
	 *            - the XML message node
	 * @throws Exception
	 */
	public CoreAssetMessage3(int messageId, Node messageNode) throws Exception {
		super(messageId);

		Node mainNode = null;
		String currentNode = "";

		// set data
		NodeList nodes = messageNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {

			mainNode = nodes.item(i);

			if (mainNode.getNodeName().equals(tags[8])) {
				NodeList subNodes = mainNode.getChildNodes();
				for (int j = 0; j < subNodes.getLength(); j++) {
					try {
						Node node = subNodes.item(j);
						currentNode = node.getNodeName();

						if (currentNode.equals(tags[19])) {
							gain = Float.parseFloat(node.getFirstChild()
									.getNodeValue().trim());
						} else if (currentNode.equals(tags[4])) {
							label = node.getFirstChild().getNodeValue().trim();
						} else if (currentNode.equals(tags[11])) {
							interval = Long.parseLong(node.getFirstChild()
									.getNodeValue().trim());
						} else if (currentNode.equals(tags[15])) {
							period = Long.parseLong(node.getFirstChild()
									.getNodeValue().trim());
						} else if (currentNode.equals(tags[9])) {
							startTime = Long.parseLong(node.getFirstChild()
									.getNodeValue().trim());
						} else if (currentNode.equals(tags[20])) {
							endTime = Long.parseLong(node.getFirstChild()
									.getNodeValue().trim());
						}

					} catch (Exception e) {
						logger.error(tags[5] + currentNode + tags[13]
								+ e.getMessage() + tags[16]);
					}
				}

			} else if (mainNode.getNodeName().equals(tags[18])) {
				NodeList subNodes = mainNode.getChildNodes();
				for (int j = 0; j < subNodes.getLength(); j++) {
					try {
						Node node = subNodes.item(j);
						currentNode = node.getNodeName();

						if (currentNode.equals(tags[6])) {
							threshold = Float.parseFloat(node.getFirstChild()
									.getNodeValue().trim());
						}
						if (currentNode.equals(tags[2])) {
							ratio = Float.parseFloat(node.getFirstChild()
									.getNodeValue().trim());
						} else if (currentNode.equals(tags[0])) {
							label = node.getFirstChild().getNodeValue().trim();
						} else if (currentNode.equals(tags[12])) {
							offset = Long.parseLong(node.getFirstChild()
									.getNodeValue().trim());
						} else if (currentNode.equals(tags[14])) {
							limit = Long.parseLong(node.getFirstChild()
									.getNodeValue().trim());
						} else if (currentNode.equals(tags[7])) {
							capacity = Long.parseLong(node.getFirstChild()
									.getNodeValue().trim());
						} else if (currentNode.equals(tags[3])) {
							minimum = Long.parseLong(node.getFirstChild()
									.getNodeValue().trim());
						}

					} catch (Exception e) {
						logger.error(tags[17] + currentNode + tags[1]
								+ e.getMessage() + tags[10]);
					}
				}
			}
		}
	}

	/**
	 * get gain value
	 * 
	 * @return gain - a gain value
	 */
	public float getGain() {
		return gain;
	}

	/**
	 * get start time
	 * 
	 * @return startTime - a start time value
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * get end time
	 * 
	 * @return endTime - an end time value
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * get interval
	 * 
	 * @return interval - an interval value
	 */
	public long getInterval() {
		return interval;
	}

	/**
	 * get period
	 * 
	 * @return period - a period value
	 */
	public long getPeriod() {
		return period;
	}

	/**
	 * get threshold value
	 * 
	 * @return threshold - a threshold value
	 */
	public float getThreshold() {
		return threshold;
	}

	/**
	 * get label
	 * 
	 * @return label - a label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * get ratio
	 * 
	 * @return ratio - a ratio value
	 */
	public float getRatio() {
		return ratio;
	}

	/**
	 * get offset
	 * 
	 * @return offset - an offset value
	 */
	public long getOffset() {
		return offset;
	}

	/**
	 * get upper limit
	 * 
	 * @return limit - a limit value
	 */
	public long getLimit() {
		return limit;
	}

	/**
	 * get capacity
	 * 
	 * @return capacity - a capacity value
	 */
	public long getCapacity() {
		return capacity;
	}

	/**
	 * get minimum value
	 * 
	 * @return minimum - a minimum value
	 */
	public long getMinimum() {
		return minimum;
	}

	// data field
	private float gain = -1;
	private long startTime = -1;
	private long endTime = -1;
	private long interval = -1;
	private long period = -1;
	private String label;
	private float threshold = -1;
	private float ratio = -1;
	private long offset = -1;
	private long limit = -1;
	private long capacity = -1;
	private long minimum = -1;

	/**
	 * xml node tag
	 */
	private static final String[] tags;
	static {
		keyA = decode("");
		keyB = decode("");
		keyM = decode("");
		keyJ = decode("");
		keyH = decode("");
		keyG = decode("");
		keyN = decode("");
		keyK = decode("");
		keyC = decode("");
		keyD = decode("");
		keyI = decode("");
		keyF = decode("");
		keyE = decode("");
		keyL = decode("");

		String[] s = new String[21];
		s[0] = decode("VN\u0010of"); // label
		s[1] = decode("");
		s[2] = decode("HN\u0006ce"); // ratio
		s[3] = decode("WF\u001ccgOB"); // minimum
		s[4] = decode("VN\u0010of"); // label
		s[5] = decode("");
		s[6] = decode("NG\u0000oyR@\u001en"); // threshold
		s[7] = decode("YN\u0002kiS[\u000b"); // capacity
		s[8] = decode("WJ\u0013y\u007fHJ\u001fodN"); // measurement
		s[9] = decode("I[\u0013x~nF\u001fo"); // startTime
		s[10] = decode("");
		s[11] = decode("SA\u0006oxLN\u001e"); // interval
		s[12] = decode("UI\u0014yoN"); // offset
		s[13] = decode("");
		s[14] = decode("VF\u001fc~"); // limit
		s[15] = decode("JJ\u0000ce^"); // period
		s[16] = decode("");
		s[17] = decode("");
		s[18] = decode("VF\u001fc~I"); // limits
		s[19] = decode("]N\u001bd"); // gain
		s[20] = decode("_A\u0016^cWJ"); // endTime
		tags = s;
	}

	/**
	 * XOR-decodes an encoded string with a repeating five-value key and
	 * interns the result.
	 */
	private static String decode(String encoded) {
		char ac[] = encoded.toCharArray();
		for (int k = 0; k < ac.length; k++) {
			int key;
			switch (k % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 10;
				break;
			}
			ac[k] = (char) (ac[k] ^ key);
		}
		return (new String(ac)).intern();
	}
}
