/*
 * Holds one chat contact for display: the opponent's name and image, an unread count and an online
 * value (all as strings), plus that contact's chat history list. The getters and setters do no
 * checks, and each field stays null until it is set.
 */
package com.main.trucksoft.bean;

import java.util.ArrayList;

public class ChatUsersDetailsBean {

    private String opponent_name, opponent_image, unread_chat_count;

    private ArrayList<ChatHistoryBean> mChatHistoryBeans;

    private String online;


    public String getOpponent_name() {
        return opponent_name;
    }

    public void setOpponent_name(String opponent_name) {
        this.opponent_name = opponent_name;
    }

    public String getOpponent_image() {
        return opponent_image;
    }

    public void setOpponent_image(String opponent_image) {
        this.opponent_image = opponent_image;
    }

    public String getUnread_chat_count() {
        return unread_chat_count;
    }

    public void setUnread_chat_count(String unread_chat_count) {
        this.unread_chat_count = unread_chat_count;
    }

    public ArrayList<ChatHistoryBean> getmChatHistoryBeans() {
        return mChatHistoryBeans;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through either reference
     * are seen by both.
     */
    public void setmChatHistoryBeans(ArrayList<ChatHistoryBean> mChatHistoryBeans) {
        this.mChatHistoryBeans = mChatHistoryBeans;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getOnline() {
        return online;
    }
}
