/*
 * Supplies a fixed abbreviation table together with the user's choice of whether to apply it. The
 * lists are static and shared by every AbbreviationsLists; only the checked flag differs.
 */
package com.mivorix.free.model;

import com.mivorix.free.preferences.PreferencesDto;

import java.util.Arrays;
import java.util.List;

/**
 * Common English chat abbreviations and the words spoken for them, paired by index.
 */
public class SpokenDictionary {

	/**
	 * Both lists must keep the same length and order: moving "brb" without moving "be right back"
	 * would mistranslate every entry after it.
	 */
	private static final List<String> ABBREVIATIONS = Arrays.asList(
			"asap", "brb", "btw", "idk", "imo", "lol", "omg", "thx");
	private static final List<String> SPOKEN_WORDS = Arrays.asList(
			"as soon as possible", "be right back", "by the way", "I do not know",
			"in my opinion", "laughing out loud", "oh my god", "thanks");

	public AbbreviationsLists getDictionary (PreferencesDto preferencesDto) {
		return new AbbreviationsLists(preferencesDto.isTranslateAbbreviations());
	}

	public static class AbbreviationsLists {

		private final boolean checked;

		AbbreviationsLists (boolean checked) {
			this.checked = checked;
		}

		public List<String> getToBeReplacedList () {
			return ABBREVIATIONS;
		}

		public List<String> getToReplaceList () {
			return SPOKEN_WORDS;
		}

		public boolean isChecked () {
			return checked;
		}
	}
}
