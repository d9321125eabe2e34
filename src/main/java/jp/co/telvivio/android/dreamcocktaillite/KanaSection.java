/*
 * Maps the first character of a text to a section index. The map is built from two parallel,
 * space-separated strings: section titles, and groups of characters that belong to each title.
 * Subclasses supply getSectionIndex and getSectionName, usually by calling getSectionIndexByString
 * and getSectionCharacter.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class KanaSection<TData> implements
		SectionListInterface<TData> {
	private HashMap<Character, Integer> mSectionHeader;
	private ArrayList<Character> mSectionHeaderCharacter;

	/**
	 * Title token i maps its first character, and every character of group token i, to i. For
	 * example, titles "a k" and groups "ai ku" map a, i → 0 and k, u → 1. Groups need at least as
	 * many tokens as titles, and a repeated character keeps the last index put.
	 */
	public KanaSection(String section, String sectionGroup) {

		String[] sectionHeaders = section.split(" ");
		String[] sectionGroupHeaders = sectionGroup.split(" ");

		// セクション文字の準備
		this.mSectionHeader = new HashMap<Character, Integer>();
		this.mSectionHeaderCharacter = new ArrayList<Character>(
				sectionHeaders.length);

		int sectionNum = sectionHeaders.length;
		for (int sectionIndex = 0; sectionIndex < sectionNum; sectionIndex++) {
			Character c = Character.valueOf(sectionHeaders[sectionIndex]
					.charAt(0));
			this.mSectionHeader.put(c, sectionIndex);	// 自身
			String groupString = sectionGroupHeaders[sectionIndex];
			for (int groupStringPos = 0; groupStringPos < groupString
					.length(); groupStringPos++) {
				this.mSectionHeader.put(groupString.charAt(groupStringPos), sectionIndex);
			}
			this.mSectionHeaderCharacter.add(c);
		}
	}

	/**
	 * Returns -1 for empty text or an unmapped first character.
	 */
	public int getSectionIndexByString(String text) {
		int sectionIndex = -1;
		if (text.length() != 0) {
			Character c = Character.valueOf(text.charAt(0));
			if (this.mSectionHeader.containsKey(c)) {
				sectionIndex = this.mSectionHeader.get(c);
			}
		}
		return sectionIndex;
	}

	public int getSectionLayoutID() {
		return R.layout.listview_sep;
	}

	/**
	 * Out-of-range indices, including -1 from an unmatched text, give char 0.
	 */
	public char getSectionCharacter(int index) {
		return (index >= 0 && index < this.mSectionHeaderCharacter.size()) ? this.mSectionHeaderCharacter.get(index)
						: (char) 0;
	}
}
