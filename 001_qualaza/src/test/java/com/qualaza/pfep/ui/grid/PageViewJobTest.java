/*
 * Checks that opening a dialog sends a page view to a grid service process started by the JUnit
 * rule, which writes it to pageviews.txt in its data folder. A QualazaLotoFootClient is built on
 * the URL from start() and not kept, and a DialogExportPreview is created and disposed at once.
 * The test then polls the file for the page path, the dialog's class name and the hit type.
 */
package com.qualaza.pfep.ui.grid;

import static org.junit.Assert.assertTrue;

import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.util.GridServiceStandInProcess;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

/**
 * Job 50: opening a dialog sends its page view to the grid service, which stores it.
 */
public class PageViewJobTest {
	@Rule
	public GridServiceStandInProcess standIn = new GridServiceStandInProcess();

	@Test
	public void openingFilterSummarySendsPageView() throws Exception {
		new QualazaLotoFootClient(standIn.start());

		new DialogExportPreview(null, "summary", "text").dispose();

		File views = new File(standIn.data, "pageviews.txt");
		// waitFor repeats the check, so the test does not depend on when the file is written.
		assertTrue(JobTestSupport.waitFor(() -> views.isFile() && read(views).contains("dp=/pfep/shareware/exportpreview/")
				&& read(views).contains("cd=DialogExportPreview") && read(views).contains("t=pageview")));
	}

	/**
	 * Any read failure gives "", so a file that cannot be read yet counts as not matching instead
	 * of failing the test.
	 */
	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			return "";
		}
	}
}
