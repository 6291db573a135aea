package com.qualaza.pfep.ui.grid;

import static org.junit.Assert.assertTrue;

import com.qualaza.pfep.ui.JobTestSupport;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 50: opening a dialog sends its page view to the grid service, which stores it.
 */
public class PageViewJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private List<Process> standIn = new ArrayList<Process>();

	@After
	public void stopStandIn() {
		standIn.forEach(Process::destroy);
	}

	@Test
	public void openingFilterSummarySendsPageView() throws Exception {
		File data = temp.newFolder("data");
		new QualazaLotoFootClient(JobTestSupport.startStandIn(data, standIn));

		new DialogExportPreview(null, "summary", "text").dispose();

		File views = new File(data, "pageviews.txt");
		assertTrue(JobTestSupport.waitFor(() -> views.isFile() && read(views).contains("dp=/pfep/shareware/exportpreview/")
				&& read(views).contains("cd=DialogExportPreview")));
	}

	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			return "";
		}
	}
}
