package com.nokia.em.bts.rp.master.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the master runtime's file tools (host type): XML helpers over org.w3c.dom and javax.xml, line
 * reading, and gzip/zip detection and extraction with java.util.zip.
 */
public final class FileTools {

	private static final Logger LOG = Logger.getLogger(FileTools.class);

	private FileTools() {
	}

	/** The lines of the text file at path. */
	public static List<String> c(String path) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	/** The node as XML text, without an XML declaration. */
	public static String toXmlString(Node node) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(node), new StreamResult(writer));
		return writer.toString();
	}

	public static String nodeToString(Node node) throws Exception {
		return toXmlString(node);
	}

	/** The trimmed text content of the node; "" for a node without text. */
	public static String getNodeText(Node node) {
		if (node == null || node.getTextContent() == null) {
			return "";
		}
		return node.getTextContent().trim();
	}

	/** The root element of the XML file, or null when it cannot be read. */
	public static Element readElement(String file) {
		try {
			return newBuilder().parse(new File(file)).getDocumentElement();
		} catch (Exception x) {
			LOG.debug("cannot read " + file, x);
			return null;
		}
	}

	public static Element parseXml(String file) {
		return readElement(file);
	}

	/** The root element of an XML document given as text (starting with '<') or as a file path; null on failure. */
	public static Node loadDocument(String xml) {
		if (xml == null) {
			return null;
		}
		if (!xml.trim().startsWith("<")) {
			return readElement(xml);
		}
		try {
			return newBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception x) {
			LOG.debug("cannot parse XML text", x);
			return null;
		}
	}

	/** The node's child elements as name to trimmed text, in document order. */
	public static Map<String, String> parseNode(Node node) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		NodeList children = node.getChildNodes();
		for (int n = 0; n < children.getLength(); n++) {
			Node child = children.item(n);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				values.put(child.getNodeName(), getNodeText(child));
			}
		}
		return values;
	}

	/** The message's header: the first child element of the node, or null. */
	public static Node parseHeader(Node node) {
		NodeList children = node.getChildNodes();
		for (int n = 0; n < children.getLength(); n++) {
			if (children.item(n).getNodeType() == Node.ELEMENT_NODE) {
				return children.item(n);
			}
		}
		return null;
	}

	/**
	 * Extracts a gzip file or the first file of a zip file into a temp folder and returns the extracted file;
	 * returns a file that is neither as it is, and null when it cannot be read.
	 */
	public static File extract(File file) {
		try {
			if (isGzipFile(file)) {
				String name = file.getName();
				if (name.toLowerCase().endsWith(".gz")) {
					name = name.substring(0, name.length() - 3);
				}
				File target = new File(tempFolder(), name);
				InputStream in = new GZIPInputStream(new FileInputStream(file));
				try {
					copy(in, target);
				} finally {
					in.close();
				}
				return target;
			}
			if (isZipFile(file)) {
				ZipInputStream in = new ZipInputStream(new FileInputStream(file));
				try {
					ZipEntry entry;
					while ((entry = in.getNextEntry()) != null) {
						if (!entry.isDirectory()) {
							File target = new File(tempFolder(), new File(entry.getName()).getName());
							copy(in, target);
							return target;
						}
					}
				} finally {
					in.close();
				}
				return null;
			}
			return file.isFile() ? file : null;
		} catch (IOException x) {
			LOG.debug("cannot extract " + file, x);
			return null;
		}
	}

	/** Whether the file starts with the gzip magic bytes 1f 8b. */
	public static boolean isGzipFile(File file) throws IOException {
		byte[] head = head(file, 2);
		return head.length == 2 && (head[0] & 0xff) == 0x1f && (head[1] & 0xff) == 0x8b;
	}

	/** Whether the file starts with the zip magic bytes "PK". */
	public static boolean isZipFile(File file) throws IOException {
		byte[] head = head(file, 4);
		return head.length == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
	}

	private static byte[] head(File file, int length) throws IOException {
		if (file == null || !file.isFile()) {
			return new byte[0];
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] bytes = new byte[length];
			int read = 0;
			while (read < length) {
				int count = in.read(bytes, read, length - read);
				if (count < 0) {
					byte[] shorter = new byte[read];
					System.arraycopy(bytes, 0, shorter, 0, read);
					return shorter;
				}
				read += count;
			}
			return bytes;
		} finally {
			in.close();
		}
	}

	private static File tempFolder() throws IOException {
		File folder = Files.createTempDirectory("coreasset-extract").toFile();
		folder.deleteOnExit();
		return folder;
	}

	private static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
		}
		target.deleteOnExit();
	}

	private static DocumentBuilder newBuilder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		return factory.newDocumentBuilder();
	}
}
