/*
 * Orders doctors by getSortLetters using String.compareTo, except that a "#" entry sorts after
 * every other entry. Two "#" entries compare equal.
 */
package cc.fenlerix.ydt.activity;

import java.util.Comparator;

import cc.fenlerix.ydt.model.BeanDoctor;

/**
 * 按首字母排列医生，"#" 在最后
 */
public class PinyinComparatorS implements Comparator<BeanDoctor> {

	@Override
	public int compare(BeanDoctor o1, BeanDoctor o2) {
		boolean other1 = "#".equals(o1.getSortLetters()), other2 = "#".equals(o2.getSortLetters());
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
