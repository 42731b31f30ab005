package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage2 extends BaseMessage {

	
	public CoreAssetMessage2(int messageId, float minLevel, float maxLevel, boolean enabled, boolean active,
			long startOffset, long endOffset, long intervalMs, long periodMs, long durationMs)
	{
		super(messageId);
		int flag = ControlFlags.flag;
		this.minLevel = minLevel;
		this.maxLevel = maxLevel;
		this.enabled  = enabled;
		this.active   = active;
		this.startOffset = startOffset;
		this.endOffset   = endOffset;
		this.intervalMs  = intervalMs;
		this.periodMs    = periodMs;
		this.durationMs  = durationMs;
		if (flag != 0)
			CoreAssetFactory.toggle = !CoreAssetFactory.toggle;
	}
	
	public CoreAssetMessage2(int messageId, Node msgNode) throws Exception
	{
		super(messageId);
		int flag = ControlFlags.flag;
		NodeList nodeList = msgNode.getChildNodes();
	    String name = "";
		for (int i=0; i<nodeList.getLength(); i++) {
	        Node childNode = nodeList.item(i);
	        try {
		        String nodeName = childNode.getNodeName();
		        if (nodeName.equals(keys[21]) || nodeName.equals(keys[8]))
		        {
		        	active = Boolean.valueOf(childNode.getFirstChild().getNodeValue().trim());
		        	if (isActive()) continue;
		        	// an inactive message ends the parsing
		        	break;
		        }
		        
		        if (nodeName.equals(keys[12]))
		        {
		        	NodeList tl = childNode.getChildNodes();
		        	for (int j=0; j<tl.getLength(); j++) {
		        		Node cn = tl.item(j);
		        		try {
		        		name = cn.getNodeName();
		        		applyElement(cn, name);
		        		if (name.equals(keys[3]))
		        			enabled = Boolean.valueOf(cn.getFirstChild().getNodeValue().trim());
		        		else if (name.equals(keys[17]))
		        			maxLevel = Float.parseFloat(cn.getFirstChild().getNodeValue().trim());
		        		else if (name.equals(keys[4]))
		        			intervalMs = Long.parseLong(cn.getFirstChild().getNodeValue().trim());
		        		else if (name.equals(keys[14]))
		        			periodMs = Long.parseLong(cn.getFirstChild().getNodeValue().trim());
		        		else if (name.equals(keys[11]))
		        			durationMs = Long.parseLong(cn.getFirstChild().getNodeValue().trim());
		        		}catch(Exception e) {
		        			log.error(keys[18] + name + keys[10] + e.getMessage() + keys[6]);
		        		}
		        	}
		        }
		        
		        else if (nodeName.equals(keys[15]))
		        {
		        	NodeList tl = childNode.getChildNodes();
		        	for (int j=0; j<tl.getLength(); j++) {
		        		Node cn = tl.item(j);
		        		try {
		        		name = cn.getNodeName();
		        		applyElement(cn, name);
		        		if (name.equals(keys[16]))
		        			locked = Boolean.valueOf(cn.getFirstChild().getNodeValue().trim());
		        		else if (name.equals(keys[13]))
		        			scale = Float.parseFloat(cn.getFirstChild().getNodeValue().trim());
		        		else if (name.equals(keys[5]))
		        			count = Integer.parseInt(cn.getFirstChild().getNodeValue().trim());
		        		else if (name.equals(keys[19]))
		        			state = Integer.parseInt(cn.getFirstChild().getNodeValue().trim());
		        		}catch(Exception e) {
		        			log.error(keys[9] + name + keys[7] + e.getMessage() + keys[20]);
		        		}
		        	}
		        }
	        }catch(Exception e) {
	        	throw e;
	        }
	    }
		if (CoreAssetFactory.toggle)
			ControlFlags.flag = flag + 1;
	}
	

    public float getMinLevel() {
    	return minLevel;
    }
    
    public float getMaxLevel() {
    	return maxLevel;
    }
    
    public boolean isEnabled() {
    	return enabled;
    }
    
    public boolean isActive() {
    	return active;
    }
    
    public long getStartOffset() {
    	return startOffset;
    }
    
    public long getEndOffset() {
    	return endOffset;
    }

    public long getIntervalMs() {
    	return intervalMs;
    }
    
    public long getPeriodMs() {
    	return periodMs;
    }
    
    public long getDurationMs() {
    	return durationMs;
    }
    
    public boolean isLocked() {
    	return locked;
    }
    
    public float getScale() {
    	return scale;
    }
    
	public int getCount() {
    	return count;
    }
    
    public int getState() {
    	return state;
    }
    
    public float getRatio() {
    	return ratio;
    }
    
    public boolean isFlagged() {
    	return flagged;
    }
    
    public long getSequence() {
    	return sequence;
    }
    
    public long getBaseValue() {
    	return baseValue;
    }
    
    public float getLimit() {
    	return limit;
    }
    
    public long getRangeStart() {
    	return rangeStart;
    }
    
    public long getRangeEnd() {
    	return rangeEnd;
    }
	
	private void applyElement(Node cn, String name)
	{
		if (name.equals(keys[2]))
			minLevel = Float.parseFloat(cn.getFirstChild().getNodeValue().trim());
		else if (name.equals(keys[1]))
			startOffset = Long.parseLong(cn.getFirstChild().getNodeValue().trim());
		else if (name.equals(keys[0]))
			endOffset = Long.parseLong(cn.getFirstChild().getNodeValue().trim());
	}

    private float minLevel = -1f;
    private float maxLevel = -1f;
    private boolean enabled;
    private boolean active;
    private long startOffset = -1;
    private long endOffset = -1;
    private long intervalMs = -1;
    private long periodMs = -1;
    private long durationMs = -1;
    private float scale = -1f;
    private boolean locked;
    private int count = -1;
    private int state = -1;
    private float ratio = -1f;
    private boolean flagged;
    private long sequence = -1;
    private long baseValue = -1;
    private float limit = -1f;
    private long rangeStart = -1;
    private long rangeEnd = -1;
    
    private final static String keyOne = decode("");
	private final static String keyTwo = decode("");
	private final static String keyThree = decode("");
	private final static String keyFour = decode("");
	private final static String keyFive = decode("");
	private final static String keySix = decode("");
	private final static String keySeven = decode("");
	private final static String keyEight = decode("");
	private final static String keyNine = decode("");
	private final static String keyTen = decode("");
	private final static String keyEleven = decode("");
	private final static String keyTwelve = decode("");
	private final static String keyThirteen = decode("");
	private final static String keyFourteen = decode("");
	private final static String keyFifteen = decode("");
	private final static String keySixteen = decode("");
	
	private Logger log = Logger.getLogger(getClass());
	
	private final static String[] keys = {
		decode("k&:)\u001eh;;\u0012"), // [0] endOffset
		decode("}<?\u0014\u000cA.8\u0015\u001dz"), // [1] startOffset
		decode("c!0*\u001dx-2"), // [2] minLevel
		decode("k&?\u0004\u0014k,"), // [3] enabled
		decode("g&*\u0003\nx)2"), // [4] interval
		decode("m'+\u0008\u000c"), // [5] count
		decode(""), decode(""),
		decode("|=0\u0008\u0011`/"), // [8] running
		decode(""), decode(""),
		decode("j=,\u0007\u000cg'0"), // [11] duration
		decode("b!3\u000f\u000c}"), // [12] limits
		decode("}+?\n\u001d"), // [13] scale
		decode("~-,\u000f\u0017j"), // [14] period
		decode("}<?\u0012\r}"), // [15] status
		decode("b'=\r\u001dj"), // [16] locked
		decode("c)&*\u001dx-2"), // [17] maxLevel
		decode(""),
		decode("}<?\u0012\u001d"), // [19] state
		decode(""),
		decode("o+*\u000f\u000ek") // [21] active
	};
	
	// XOR-decodes an obfuscated string constant with a repeating five-value mask
	private static String decode(String encoded)
	{
		char[] value = encoded.toCharArray();
		for (int i=0; i<value.length; i++)
		{
			int mask;
			switch (i % 5) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 102;
					break;
				default:
					mask = 120;
					break;
			}
			value[i] = (char) (value[i] ^ mask);
		}
		return new String(value).intern();
	}
}
