package com.qualaza.pfep.ui.license;

import static org.junit.Assert.*;

import com.qualaza.pfep.ext.ui.license.LicenseCheckerExtended;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Licence refusals the starts (jobs 2, 3) and the grid jobs rest on: no licence file, a broken one,
 * a wrong checksum. No key is made: only refusals are checked. (Trebles refused without a licence:
 * ReductionRulesTest, through the program.)
 */
public class LicenceCheckRulesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private final String home = System.getProperty("user.home"), dir = System.getProperty("user.dir");
	private final QualazaLotoFootClient client = new QualazaLotoFootClient("http://localhost:1");

	@Before
	public void licenceFolders() {
		// the licence is looked for in the working folder, then in the home folder
		System.setProperty("user.dir", temp.getRoot().getPath());
		System.setProperty("user.home", temp.getRoot().getPath());
	}

	@After
	public void restoreFolders() {
		System.setProperty("user.dir", dir);
		System.setProperty("user.home", home);
	}

	private void licence(String text) throws Exception {
		Files.write(new File(temp.getRoot(), "licence.dat").toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void missingBrokenOrWrongLicenceIsRefused() throws Exception {
		assertEquals("", client.loadKeys().getName());
		assertFalse(client.IsLicensed());
		assertFalse(new LicenseCheckerExtended(client).CheckLicense(null));

		// MainExtended.preinit forces the registration on a licence it cannot read
		licence("name=Jean Dupont\nkey1=12ab\nkey2=34\nkey3=56\n");
		assertNull(client.loadKeys());
		assertFalse(new LicenseCheckerExtended(client).CheckLicense(null));

		licence("name=Jean Dupont\nkey1=1234\nkey2=5678\nkey3=1\n");
		assertFalse(new LicenseCheckerExtended(client).CheckLicense(null));
	}
}
