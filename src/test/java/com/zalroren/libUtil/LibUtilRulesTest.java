/*
 * The rules of the first commit's libUtil code that jobs rest on: the handheld version gate, the
 * licence picked by terminal type, and the people count typed when a table is opened.
 */
package com.zalroren.libUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zalroren.libUtil.common.SoftTypeEnum;
import com.zalroren.libUtil.common.TerminalTypeEnum;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.NumTool;

public class LibUtilRulesTest {

	@Test
	public void versionGateComparesDottedVersionsAsNumbers() {
		assertTrue(ServerBuild.getVersion("1.6.6") < ServerBuild.getVersion("1.6.7"));
		assertTrue(ServerBuild.getVersion("1.5.10") < ServerBuild.getVersion("1.6.7"));
		assertTrue(ServerBuild.getVersion("2.5.10") < ServerBuild.getVersion("2.6.0"));
		assertEquals(ServerBuild.getVersion("2.5.2"), ServerBuild.getVersion());
	}

	@Test
	public void terminalTypePicksItsLicenceAndUnknownFallsBackToCashier() {
		assertEquals(SoftTypeEnum.SHOUYIN, SoftTypeEnum.getByCode(TerminalTypeEnum.FRONTDESK.getCode()));
		assertEquals(SoftTypeEnum.KITCHEN, SoftTypeEnum.getByCode(TerminalTypeEnum.KITCHEN.getCode()));
		assertEquals(SoftTypeEnum.SHOUYIN, SoftTypeEnum.getByCode("8"));
		assertEquals(SoftTypeEnum.SHOUYIN, SoftTypeEnum.getByCode(null));
	}

	@Test
	public void peopleCountIsReadOrLeftEmpty() {
		assertEquals(Integer.valueOf(4), NumTool.stringToInteger("4"));
		assertNull(NumTool.stringToInteger(""));
	}
}
