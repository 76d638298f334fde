/*
 * Checks that a Lotus session keeps its arguments, app info and engine info, how Version orders
 * releases and builds, and how Contact derives age and birthday from a birth time in epoch
 * milliseconds.
 */
package com.raldanor.lotus.struc;

import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.lotus.ApplicationInfo;
import com.raldanor.lotus.Lotus;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

class VersionTest {

	@Test
	void sessionCarriesArgumentsAppInfoAndEngineAuthors() {
		Lotus l = new Lotus(new String[] {"-ldebug=false", "-mode=fast", "-flag"}, "test");
		l.Config(new ApplicationInfo("com.test.app", new Version("1.2.3.4"), "Test App", null));
		// An argument with =value gives its value through Get, one without a value only Exists,
		// and an absent key gives an empty string.
		assertEquals("fast", l.Arguments().Get("-mode"));
		assertTrue(l.Arguments().Exists("-flag"));
		assertEquals("", l.Arguments().Get("-missing"));
		assertEquals("1.2.3 build 4", l.AppInfo().Version().DisplayName());
		assertEquals("com.test.app", l.AppInfo().ID());
		// By the ordering tested below, OlderThan is true when the receiver comes after the
		// argument, so the engine version must be past 0.5.1.
		assertTrue(l.EngineInfo().Version().OlderThan(new Version(0, 5, 1)));
		Contact author = l.EngineInfo().Authors().get(0);
		assertEquals("https://profile.example/exampleauthor", author.Links().get("Github"));
		assertEquals("mailto:" + author.Email(), author.Links().get("Email"));
	}

	@Test
	void buildDecidesWhenMajorMinorPatchMatch() {
		Version v3 = new Version("1.0.0.3"), v5 = new Version("1.0.0.5"), plain = new Version(1, 0, 0);
		// OlderThan is true for the later build, so build 5 is OlderThan build 3, YoungerThan is
		// the reverse, and equal versions are neither.
		assertFalse(v3.OlderThan(v5));
		assertTrue(v5.OlderThan(v3));
		assertTrue(v3.YoungerThan(v5));
		assertFalse(v5.YoungerThan(v3));
		assertFalse(v3.OlderThan(new Version("1.0.0.3")));
		assertFalse(v3.YoungerThan(new Version("1.0.0.3")));
		// A release without a build counts as after its builds.
		assertTrue(plain.OlderThan(v5));
		assertTrue(v5.YoungerThan(plain));
		// Major, minor and patch decide before the build, so 1.2.0 comes after 1.1.9.9.
		assertTrue(new Version("1.2.0").OlderThan(new Version("1.1.9.9")));
		assertTrue(new Version("1.1.9.9").YoungerThan(new Version("1.2.0")));
	}

	@Test
	void birthdayEveryYearAndAgeInWholeYears() {
		LocalDate today = LocalDate.now();
		// Born late in the day: the new age holds all through the birthday.
		long born = today.minusYears(20).atTime(23, 59).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertTrue(new Contact("A", "a", born).IsBirthday());
		assertEquals(20, new Contact("A", "a", born).Age());
		// 20 years and 8 months is still 20.
		long older = today.minusYears(20).minusMonths(8).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertFalse(new Contact("B", "b", older).IsBirthday());
		// Age counts whole years only, so the eight extra months are dropped.
		assertEquals(20, new Contact("B", "b", older).Age());
	}
}
