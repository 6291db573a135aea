package com.qualaza.pfep.util;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * Test rule, not a test: a data folder of its own and, once started, the grid-service stand-in
 * (stubs/GridServiceStandIn.java) on a free port of this machine with a copy of stubs/data in it
 * (files already in the folder are kept); stopped afterwards.
 */
public class GridServiceStandInProcess extends ExternalResource {
	private final TemporaryFolder temp = new TemporaryFolder();
	private Process process;
	private boolean startFirst;
	public File data;
	public int port;
	public String url;

	/** Starts the stand-in before the tests rather than when start is called. */
	public GridServiceStandInProcess started() {
		startFirst = true;
		return this;
	}

	@Override
	protected void before() throws Throwable {
		temp.create();
		data = temp.newFolder("data");
		if (startFirst) {
			start();
		}
	}

	@Override
	protected void after() {
		if (process != null) {
			process.destroy();
		}
		temp.delete();
	}

	/** Starts the stand-in on the data folder and returns its address once it answers. */
	public String start() throws Exception {
		File baseDir = new File(System.getProperty("basedir", System.getProperty("user.dir")));
		Path source = new File(baseDir, "stubs/data").toPath();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = data.toPath().resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else if (!Files.exists(target)) {
					Files.copy(file, target);
				}
			}
		}
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GridServiceStandIn.java",
				Integer.toString(port), data.getAbsolutePath()).directory(baseDir).redirectErrorStream(true)
				.redirectOutput(temp.newFile("stand-in.log")).start();
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("localhost", port)) {
				url = "http://localhost:" + port;
				return url;
			} catch (Exception notYet) {
				if (i > 300 || !process.isAlive()) {
					throw new IllegalStateException("stand-in not answering", notYet);
				}
				Thread.sleep(200);
			}
		}
	}
}
