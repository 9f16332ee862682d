/*
 * Fills the database for two app ids, then checks the journal.txt that JournalTool writes in the
 * security path. The journal has one section per app id, with sent and pending counts, a count per
 * stored event name, and the event names not yet seen for that app id. The constructor's boolean
 * decides whether a later run appends a report or replaces it.
 */
package com.weltazo.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltazo.constant.server.ServerType;
import com.weltazo.em.SendType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The journal reports per app id what was stored and sent, and which events were seen. */
public class JournalToolTest extends AnalyticsTestBase {

	@Test
	public void startJournalWritesEachAppIdsReportToItsFile() throws Exception {
		grantAll();
		GamerCenter center = Gamer.init(activity, "app9", "channel1", ServerType.RELEASE);
		// Waiting here leaves app9 with one sent row and the two setLevel rows pending.
		waitFor("the start-up event to be sent", () -> rows().get(0).sendType == SendType.SUCCESSS);
		center.setLevel(2);
		center.setLevel(3);
		Gamer.init(activity, "app8", "channel1", ServerType.RELEASE).gameBegin("level-1");
		File file = new File(DeviceUtil.getSecurityPath(activity), "journal.txt");

		new JournalTool(activity, false).startJournal();
		String first = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		new JournalTool(activity, false).startJournal();

		String report = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// A second run with false rewrites the same report, timestamps aside.
		assertEquals(first.replaceAll("time: \\d+", ""), report.replaceAll("time: \\d+", ""));
		// This relies on app9's section coming before app8's.
		String app9 = report.substring(report.indexOf("app9:"), report.indexOf("app8:"));
		assertTrue(app9, app9.contains("本次截止成功： 1条"));
		assertTrue(app9, app9.contains("还有： 2条未发送"));
		assertTrue(app9, app9.contains("startUp(1)|setLevel(2)|\n"));
		String notSeen = app9.substring(app9.indexOf("未接入事件有:"));
		assertTrue(notSeen, notSeen.contains("logout | ") && notSeen.contains("levelsBegin | "));
		assertFalse(notSeen, notSeen.contains("setLevel"));
		String app8 = report.substring(report.indexOf("app8:"));
		assertTrue(app8, app8.contains("startUp(1)|levelsBegin(1)|\n"));
		notSeen = app8.substring(app8.indexOf("未接入事件有:"));
		assertTrue(notSeen, notSeen.contains("setLevel | "));
		assertFalse(notSeen, notSeen.contains("startUp") || notSeen.contains("levelsBegin"));
		assertEquals(1, report.split("sdkVersion").length - 1);

		// With true the report is appended, so sdkVersion appears twice.
		new JournalTool(activity, true).startJournal();

		report = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertEquals(2, report.split("sdkVersion").length - 1);
	}
}
