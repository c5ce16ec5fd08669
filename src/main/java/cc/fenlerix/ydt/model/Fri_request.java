/*
 * Maps to afinal table "Fri_request" and holds one friend request: the requester's id, name and
 * picture, the target user's id, a verification message, and a request state. All of these are
 * strings; the key id is an int.
 */
package cc.fenlerix.ydt.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "Fri_request")
 public class Fri_request
 {
	   //主键id
	   public int id;
       //添加人用户id
	   public String add_userId;
	   //添加人名子
	   public String add_username;
	   //添加人图片
	   public String add_userurl;
	   //被添加人用户id
	   public String add_targetuserid;
		/**
		 * The getters and setters read and write the public fields directly, so code using either
		 * route sees the same values. add_message and add_state are declared after these methods,
		 * which Java allows.
		 */
		public String getAdd_message() {
			return add_message;
		}
		public void setAdd_message(String add_message) {
			this.add_message = add_message;
		}
		public String getAdd_state() {
			return add_state;
		}
		public void setAdd_state(String add_state) {
			this.add_state = add_state;
		}
		public String getAdd_targetuserid() {
			return add_targetuserid;
		}
		public void setAdd_targetuserid(String add_targetuserid) {
			this.add_targetuserid = add_targetuserid;
		}
		public String getAdd_userId() {
			return add_userId;
		}
		public void setAdd_userId(String add_userId) {
			this.add_userId = add_userId;
		}
		public String getAdd_username() {
			return add_username;
		}
		public void setAdd_username(String add_username) {
			this.add_username = add_username;
		}
		public String getAdd_userurl() {
			return add_userurl;
		}
		public void setAdd_userurl(String add_userurl) {
			this.add_userurl = add_userurl;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
	   //验证字
	   public String add_message;
	   //请求状态
	   public String add_state;
 }
