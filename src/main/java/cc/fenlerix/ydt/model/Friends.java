/*
 * Maps to afinal table "Friends" and stores one friend entry: an int key plus the friend's id,
 * name, picture url and sort value, all as strings. The fields are private and reached only
 * through the getters and setters.
 */
package cc.fenlerix.ydt.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "Friends")
 public class Friends
 {
	   /**
	    * The int key column for this table.
	    */
	   private int id;
	   private String friendid;
	   private String friendname;
	   private String friendurl;
	   private String friendsort;
	   
	public String getFriendid() {
		return friendid;
	}
	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}
	public String getFriendname() {
		return friendname;
	}
	public void setFriendname(String friendname) {
		this.friendname = friendname;
	}
	public String getFriendsort() {
		return friendsort;
	}
	public void setFriendsort(String friendsort) {
		this.friendsort = friendsort;
	}
	public String getFriendurl() {
		return friendurl;
	}
	public void setFriendurl(String friendurl) {
		this.friendurl = friendurl;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	   
 }
