package com.belvovel.belvovel.Models;

/**
 * One chat message and the id of whoever sent it.
 */
public class ChatModel {
    private String id;
    private String message;

    public ChatModel(String id, String message) {
        this.id = id;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
