/*
 * Orders FriendModel items by sortLetters: rank picks the band ("*" 0, letters 1, "#" 2), and
 * plain string order breaks ties within a band.
 */
package cc.fenlerix.ydt.classes;

import java.util.Comparator;

/**
 * 按首字母排列好友：固定行（"*"）在最前，"#" 在最后，其余按字母
 */
public class PinyinComparator implements Comparator<FriendModel> {

	@Override
	public int compare(FriendModel o1, FriendModel o2) {
		int rank = rank(o1.getSortLetters()) - rank(o2.getSortLetters());
		return rank != 0 ? rank : o1.getSortLetters().compareTo(o2.getSortLetters());
	}

	static int rank(String sortLetters) {
		return "*".equals(sortLetters) ? 0 : "#".equals(sortLetters) ? 2 : 1;
	}
}
