package com.qualaza.pfep.util;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;

/**
 * Test rule, not a test: a plain HTTP server on this machine that answers every request with the
 * reply and status last set, and keeps the addresses asked; stopped afterwards.
 */
public class ReplyServer extends ExternalResource {
	public final List<String> asked = new CopyOnWriteArrayList<>();
	public volatile String reply = "";
	public volatile int status = 200;
	private HttpServer server;

	@Override
	protected void before() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@Override
	protected void after() {
		stop();
	}

	/** Stops answering, as a server that is down. */
	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return "http://localhost:" + port();
	}
}
