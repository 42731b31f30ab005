package com.nokia.em.bts.rp.master.connection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Adler32;

import com.nokia.em.bts.coreasset.message.CoreAssetFileMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetXmlMessage;
import com.nokia.em.bts.coreasset.message.DownloadAbortRequest;
import com.nokia.em.bts.coreasset.message.DownloadRequest;
import com.nokia.em.bts.coreasset.message.FileOperationListRequest;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.message.FileOperationStatusRequest;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.message.ModeMessage;
import com.nokia.em.bts.coreasset.message.SoftwareFileRequest;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.SoftwareEventRequest;
import com.nokia.em.bts.coreasset.message.StartMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileQueryMessage;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;

/**
 * Stand-in BTS (device stand-in): the rows of its reply table for file operations, software transfer and licences.
 * They work on the BTS file system ({@link StandInBts#root()}): files pushed to the BTS are copied there from the
 * host session that the request names, listings and checks read what is there, software packages are kept in its
 * folder software, licence files (*.lic, XML with licence elements) in the root.
 */
final class FileRows {

	/** The folder of the BTS file system that holds the software packages. */
	static final String SOFTWARE = "software";
	/** The extension of the licence files that the BTS keeps. */
	static final String LICENCE = ".lic";

	private static final Pattern LICENCE_ELEMENT = Pattern.compile("<licence>.*?</licence>", Pattern.DOTALL);
	private static final Pattern END_DATE = Pattern.compile("<end>\\s*(\\d{14})");
	private static final String DATE_FORMAT = "yyyyMMddHHmmss";

	private FileRows() {
	}

	static void addTo(StandInBts bts) {
		// a file operation: the BTS lists its files (colon separated) and keeps the listing as the operation's result
		bts.row(FileOperationRequest.class, (b, request) -> {
			FileOperationRequest operation = (FileOperationRequest) request;
			String listing = String.join(":", names(StandInBts.root()));
			b.state("fileOperations", new HashMap<Integer, String>()).put(operation.getSessionKey(), listing);
			return fileReply(operation.getScenarioId(), listing.isEmpty() ? "notFound" : "ok", listing);
		});
		// the status of a file operation (its kept result), or a file of the BTS checked against a checksum
		bts.row(FileOperationStatusRequest.class, (b, request) -> {
			FileOperationStatusRequest status = (FileOperationStatusRequest) request;
			int id = status.getScenarioId();
			if (status.getFileName() == null) {
				String result = b.state("fileOperations", new HashMap<Integer, String>()).get(status.getOperation());
				return result == null ? fileReply(id, "notFound", "") : fileReply(id, "ok", result);
			}
			File file = new File(StandInBts.root(), status.getFileName());
			if (!file.isFile()) {
				return fileReply(id, "notFound", status.getFileName());
			}
			long checksum = adler32(file);
			return fileReply(id, checksum == status.getChecksum() ? "ok" : "nok", Long.toString(checksum));
		});
		// a list of files for an operation: ok when the BTS has them all, else the missing ones
		bts.row(FileOperationListRequest.class, (b, request) -> {
			FileOperationListRequest list = (FileOperationListRequest) request;
			List<String> missing = new ArrayList<String>();
			for (String name : list.getFileNames()) {
				if (!new File(StandInBts.root(), name).isFile()) {
					missing.add(name);
				}
			}
			return fileReply(list.getScenarioId(), missing.isEmpty() ? "ok" : "notFound", String.join(":", missing));
		});
		// a file pushed to the BTS: fetched from the session into the root, its Adler-32 checked when one is given
		bts.row(FileTransferMessage.class, (b, request) -> {
			FileTransferMessage transfer = (FileTransferMessage) request;
			FileQueryMessage reply = new FileQueryMessage(transfer.getScenarioId(), new String[] { transfer.getRequest().getFileName() });
			File source = sessionFile(transfer.getRequest());
			if (source == null) {
				return reply.setStatus(89, -1, transfer.getRequest().getFileName());
			}
			if (transfer.getSize() != -1L && signedAdler32(source) != transfer.getSize()) {
				return reply.setStatus(90, 0, source.getName());
			}
			File target = new File(StandInBts.root(), source.getName());
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return reply.setStatus(36, transfer.getPriority(), source.getName());
		});
		// a software package pushed to the BTS: accepted, fetched into the folder software with its progress, then
		// its status (an empty package fails)
		bts.row(DownloadRequest.class, (b, request) -> {
			DownloadRequest download = (DownloadRequest) request;
			int id = download.getScenarioId();
			File source = sessionFile(download.getFileTransfer());
			if (source == null) {
				return new ErrorResponse(id, false, 89, "no file " + download.getFileTransfer().getFileName());
			}
			File folder = new File(StandInBts.root(), SOFTWARE);
			folder.mkdirs();
			Files.copy(source.toPath(), new File(folder, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return Arrays.asList(new ErrorResponse(id, true, 0, ""),
					BtsXml.reply(id, FloatValueMessage.class, BtsXml.element("value", 50)),
					BtsXml.reply(id, FloatValueMessage.class, BtsXml.element("value", 100)),
					BtsXml.reply(id, CoreAssetStatusMessage.class, BtsXml.element("state", source.length() > 0 ? "ok" : "nok"),
							BtsXml.element("type", "file"), BtsXml.element("value", source.getName())));
		});
		// the abort of a software download: the BTS takes it
		bts.row(DownloadAbortRequest.class, (b, request) -> new ErrorResponse(request.getScenarioId(), true, 0, ""));
		// the software file of the BTS: the newest package of its folder software (none: an empty name)
		bts.row(SoftwareFileRequest.class, (b, request) -> {
			String name = newest(new File(StandInBts.root(), SOFTWARE));
			String file = name == null ? BtsXml.group("file")
					: BtsXml.group("file", BtsXml.element("name", name), BtsXml.element("path", SOFTWARE));
			return BtsXml.reply(request.getScenarioId(), CoreAssetFileMessage.class, file);
		});
		// the software events: accepted, one step per package of the folder software, then the version (the newest
		// package's name without its extension); no package: the activation fails
		bts.row(SoftwareEventRequest.class, (b, request) -> {
			int id = request.getScenarioId();
			List<Object> replies = new ArrayList<Object>();
			replies.add(new ErrorResponse(id, true, 0, ""));
			List<String> packages = names(new File(StandInBts.root(), SOFTWARE));
			for (int step = 1; step <= packages.size(); step++) {
				replies.add(BtsXml.reply(id, FloatValueMessage.class, BtsXml.element("value", step)));
			}
			String newest = newest(new File(StandInBts.root(), SOFTWARE));
			replies.add(newest == null ? BtsXml.reply(id, CoreAssetStatusMessage.class, BtsXml.element("state", "nok"))
					: BtsXml.reply(id, CoreAssetStatusMessage.class, BtsXml.element("state", "ok"),
							BtsXml.element("value", newest.replaceFirst("\\.[^.]*$", ""))));
			return replies;
		});
		// licence text put to the BTS: kept as a licence file; text without a licence is invalid (77), a licence
		// that the BTS has already is refused (82)
		bts.row(StartMessage.class, (b, request) -> {
			StartMessage start = (StartMessage) request;
			String text = start.getBtsId() == null ? "" : start.getBtsId();
			int mode = 36;
			if (!LICENCE_ELEMENT.matcher(text).find()) {
				mode = 77;
			} else {
				for (File file : licenceFiles()) {
					if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).equals(text)) {
						mode = 82;
					}
				}
			}
			if (mode == 36) {
				int count = 0;
				while (new File(StandInBts.root(), "licence" + count + LICENCE).exists()) {
					count++;
				}
				Files.write(new File(StandInBts.root(), "licence" + count + LICENCE).toPath(), text.getBytes(StandardCharsets.UTF_8));
			}
			return BtsXml.reply(start.getScenarioId(), ModeMessage.class, BtsXml.element("mode", mode));
		});
	}

	/**
	 * The licences of the BTS (MessageRows' row for ScenarioRequestMessage asks here): they come from the licence
	 * files kept; the one named (missing: 83), those valid for the given days more, or all of them (none: 78).
	 */
	static Object licences(ScenarioRequestMessage scenario) throws Exception {
		int id = scenario.getScenarioId();
		List<String> licences = new ArrayList<String>();
		if (scenario.getLicenceId() != null) {
			File file = new File(StandInBts.root(), scenario.getLicenceId());
			if (!file.isFile()) {
				return BtsXml.reply(id, LicenceRequestMessage.class, BtsXml.element("type", "missing"));
			}
			licences.addAll(licences(file));
		} else {
			long until = scenario.getTime() < 0 ? 0L : System.currentTimeMillis() + scenario.getTime() * 86400000L;
			for (File file : licenceFiles()) {
				for (String licence : licences(file)) {
					if (validUntil(licence) >= until) {
						licences.add(licence);
					}
				}
			}
		}
		if (licences.isEmpty()) {
			return BtsXml.reply(id, LicenceRequestMessage.class, BtsXml.element("type", "invalid"));
		}
		licences.add(0, BtsXml.element("type", "ok"));
		return BtsXml.reply(id, LicenceRequestMessage.class, licences.toArray(new String[licences.size()]));
	}

	private static String fileReply(int id, String status, String label) {
		return BtsXml.reply(id, CoreAssetXmlMessage.class, BtsXml.element("status", status), BtsXml.element("label", label));
	}

	/** The file that the request names in the folder of the started session it names (by user and password), or null. */
	private static File sessionFile(FileTransferRequest request) {
		if (request == null || request.getFileName() == null) {
			return null;
		}
		FileTransferSession session = FileTransferSession.active(request.getUser());
		if (session == null || request.getPassword() == null
				|| !session.getPassword().equals(new String(request.getPassword()))) {
			return null;
		}
		File file = new File(session.getFolder(), request.getFileName());
		return file.isFile() ? file : null;
	}

	/** The sorted names of the files of the folder. */
	private static List<String> names(File folder) {
		List<String> names = new ArrayList<String>();
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					names.add(file.getName());
				}
			}
		}
		Collections.sort(names);
		return names;
	}

	/** The last modified file of the folder (by name when equal), or null. */
	private static String newest(File folder) {
		File newest = null;
		for (String name : names(folder)) {
			File file = new File(folder, name);
			if (newest == null || file.lastModified() >= newest.lastModified()) {
				newest = file;
			}
		}
		return newest == null ? null : newest.getName();
	}

	private static List<File> licenceFiles() {
		List<File> files = new ArrayList<File>();
		for (String name : names(StandInBts.root())) {
			if (name.endsWith(LICENCE)) {
				files.add(new File(StandInBts.root(), name));
			}
		}
		return files;
	}

	/** The licence elements of a licence file. */
	private static List<String> licences(File file) throws IOException {
		List<String> licences = new ArrayList<String>();
		Matcher matcher = LICENCE_ELEMENT.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		while (matcher.find()) {
			licences.add(matcher.group());
		}
		return licences;
	}

	/** The end of the licence's period in ms; a licence without an end is valid for ever. */
	private static long validUntil(String licence) throws Exception {
		Matcher end = END_DATE.matcher(licence);
		return end.find() ? new SimpleDateFormat(DATE_FORMAT).parse(end.group(1)).getTime() : Long.MAX_VALUE;
	}

	private static long adler32(File file) throws IOException {
		Adler32 checksum = new Adler32();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				checksum.update(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return checksum.getValue();
	}

	/** The Adler-32 as the file transfer sends it: values above the signed 32-bit range shifted down by 2^32. */
	private static long signedAdler32(File file) throws IOException {
		long value = adler32(file);
		return value > Integer.MAX_VALUE + 1L && value <= 4294967296L ? value - 4294967296L : value;
	}
}
