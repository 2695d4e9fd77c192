package com.main.trucksoft.ui.chat;

public class ChatImage {

	public static String send_image, send_status,count,chatcount;

	public String getSend_image() {
		return send_image;
	}

	public void setSend_image(String send_image) {
		ChatImage.send_image = send_image;
	}

	public String getSend_status() {
		return send_status;
	}

	public void setSend_status(String send_status) {
		ChatImage.send_status = send_status;
	}
	public String getSend_count() {
		return count;
	} 

	public void setSend_count(String s_count) {
		count = s_count; 

}
	public String getSendchat_count() { 
		return chatcount;
	}

	public void setSendchat_count(String s_count) {
		chatcount = s_count;

}
}
