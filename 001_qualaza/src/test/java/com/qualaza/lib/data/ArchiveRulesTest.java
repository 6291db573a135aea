/*
 * Checks Archive, which opens a file in one direction only. A write archive takes typed values,
 * and a read archive built later over the same file must give them back with reads that mirror the
 * writes in type and order. Each test takes its files from the TemporaryFolder rule, so nothing
 * outlives the run.
 */
package com.qualaza.lib.data;

import static org.junit.Assert.*;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rules of the grid file's binary archive (job 4): every value type reads back as written, team
 * names keep their accents and are cut at 255 chars, and misuse or a short file is refused.
 */
public class ArchiveRulesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void valuesReadBackAsWritten() throws Exception {
		File file = temp.newFile("values.pfep");
		// The 300 'a' name is longer than the 255-char limit, so the third string read back shows
		// the cut.
		String longName = new String(new char[300]).replace('\0', 'a');
		Archive out = new Archive(Archive.Mode.WRITE, file);
		out.writeInt(-123456789);
		out.writeLong(-9876543210123L);
		out.writeDouble(-1.25e-3);
		out.writeFloat(2.5f);
		out.writeBoolean(true);
		out.writeBooleanAsInt(false);
		out.writeBooleanAsByte(true);
		out.writeString("N\u00eemes - Saint-\u00c9tienne");
		out.writeString(null);
		out.writeString(longName);
		out.writeInt(7);
		out.Close();
		// The expected length adds up the writes: int, float, writeBoolean and writeBooleanAsInt
		// take 4 bytes each; long and double take 8; writeBooleanAsByte takes 1. Each string is a
		// 1-byte length followed by its chars: 21 for the accented name, none for null, 255 for
		// the cut name.
		assertEquals(4 + 8 + 8 + 4 + 4 + 4 + 1 + (1 + 21) + 1 + (1 + 255) + 4, file.length());

		Archive in = new Archive(Archive.Mode.READ, file);
		assertEquals(-123456789, in.readInt());
		assertEquals(-9876543210123L, in.readLong());
		assertEquals(-1.25e-3, in.readDouble(), 0);
		assertEquals(2.5f, in.readFloat(), 0);
		assertTrue(in.readBoolean());
		assertFalse(in.readBooleanAsInt());
		assertTrue(in.readBooleanAsByte());
		assertEquals("N\u00eemes - Saint-\u00c9tienne", in.readString());
		// The null written earlier reads back as an empty string, not null.
		assertEquals("", in.readString());
		assertEquals(longName.substring(0, 255), in.readString());
		assertEquals(7, in.readInt());
		// After the last int the file is spent, so one more read must throw EOFException.
		try {
			in.readInt();
			fail("read past the end");
		} catch (EOFException expected) {
		}
		in.Close();
	}

	@Test
	public void wrongDirectionAndMissingFileAreRefused() throws Exception {
		File file = temp.newFile("one.pfep");
		Archive out = new Archive(Archive.Mode.WRITE, file);
		out.writeInt(1);
		// A write archive and a read archive with no file must both refuse readInt with an
		// IOException.
		Archive[] misuse = {out, new Archive(Archive.Mode.READ, null)};
		for (Archive ar : misuse) {
			try {
				ar.readInt();
				fail("read allowed");
			} catch (IOException expected) {
			}
		}
		out.Close();
		try {
			new Archive(Archive.Mode.READ, file).writeInt(2);
			fail("write allowed on a read archive");
		} catch (IOException expected) {
		}
		// The refused write added nothing, so only the single 4-byte int is on disk.
		assertEquals(4, file.length());
	}
}
