package com.qualaza.lib.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

import org.junit.Test;

/**
 * The stream pair that keeps the proxy password (job 8), used as the program does (whole array
 * written then closed, read back in 2048-byte reads): every length, so both padding cases and the
 * 76-character line break, gives standard Base64 that reads back to the same bytes.
 */
public class Base64StreamsRulesTest {
	@Test
	public void everyLengthRoundTripsAsStandardBase64() throws Exception {
		for (int n = 0; n <= 120; n++) {
			byte[] data = new byte[n];
			for (int i = 0; i < n; i++)
				data[i] = (byte) (255 - i * 7);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			try (OutputStream out = new CompressingOutputStream(text, true)) {
				out.write(data);
			}
			assertArrayEquals("length " + n, data, Base64.getMimeDecoder().decode(text.toByteArray()));

			InputStream in = new DecompressingInputStream(new ByteArrayInputStream(text.toByteArray()));
			ByteArrayOutputStream back = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			for (int k; (k = in.read(buffer)) >= 0;)
				back.write(buffer, 0, k);
			assertArrayEquals("length " + n, data, back.toByteArray());
		}
	}
}
