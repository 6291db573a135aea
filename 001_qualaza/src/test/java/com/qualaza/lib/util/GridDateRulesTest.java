package com.qualaza.lib.util;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * Dates the grid service sends, as the download list (job 14) and the live scores (job 44) show
 * them: the coming days by day name, other dates in full, a bad date as nothing.
 */
public class GridDateRulesTest {
	@Test
	public void nearDatesByDayNameOthersInFullBadOnesEmpty() throws Exception {
		SimpleDateFormat service = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date soon = DateFormatHelper.addDays(new Date(), 2);
		String day = new SimpleDateFormat("EEEE").format(soon);
		String hour = new SimpleDateFormat("HH'h'mm").format(soon);
		assertEquals(day.substring(0, 1).toUpperCase() + day.substring(1) + " \u00e0 " + hour,
				DateFormatHelper.formatDate(service.format(soon)));

		Date old = DateFormatHelper.addDays(new Date(), -2);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy '\u00e0' HH'h'mm").format(old), DateFormatHelper.formatDate(service.format(old)));
		Date later = DateFormatHelper.addDays(new Date(), 7);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy '\u00e0' HH'h'mm").format(later), DateFormatHelper.formatDate(service.format(later)));
		assertEquals("", DateFormatHelper.formatDate("not a date"));

		String shortDay = new SimpleDateFormat("E").format(soon);
		assertEquals(shortDay.substring(0, 1).toUpperCase() + shortDay.substring(1) + " " + hour,
				DateFormatHelper.formatDayHour(service.format(soon)));
		assertEquals("", DateFormatHelper.formatDayHour(null));
	}
}
