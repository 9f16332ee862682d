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

/** J32: the journal reports per app id what was stored and sent, and which events were seen. */
public class JournalToolTest extends AnalyticsTestBase {

	@Test
	public void startJournalWritesTheReportToItsFile() throws Exception {
		grantAll();
		GamerCenter center = Gamer.init(activity, "app9", "channel1", ServerType.RELEASE);
		waitFor("the start-up event to be sent", () -> rows().get(0).sendType == SendType.SUCCESSS);
		center.setLevel(2);
		center.setLevel(3);
		File file = new File(DeviceUtil.getSecurityPath(activity), "journal.txt");

		new JournalTool(activity, false).startJournal();
		new JournalTool(activity, false).startJournal();

		String report = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(report, report.contains("app9:"));
		assertTrue(report, report.contains("本次截止成功： 1条"));
		assertTrue(report, report.contains("还有： 2条未发送"));
		assertTrue(report, report.contains("startUp(1)|setLevel(2)|"));
		String notSeen = report.substring(report.indexOf("未接入事件有:"));
		assertTrue(notSeen, notSeen.contains("logout | "));
		assertFalse(notSeen, notSeen.contains("setLevel"));
		assertEquals(1, report.split("sdkVersion").length - 1);

		new JournalTool(activity, true).startJournal();

		report = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertEquals(2, report.split("sdkVersion").length - 1);
	}
}
