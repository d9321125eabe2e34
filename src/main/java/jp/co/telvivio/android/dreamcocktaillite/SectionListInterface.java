/*
 * Gives a section layout, section names by index, and the section index of each row.
 */
package jp.co.telvivio.android.dreamcocktaillite;

public interface SectionListInterface<TData> {

	public int getSectionLayoutID();
	public String	getSectionName(int nIndex);
	public int getSectionIndex(TData lineData);
}
