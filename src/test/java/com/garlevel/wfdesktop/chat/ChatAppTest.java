/*
 * Logs in through TaskTestBase with the chat window's request parameters, including a JSON
 * conversation, runs ChatApp.getInit, and checks the title and the decoded messages with their
 * senders. It then appends one more message through setM_strJSON and insertMsgInExisting.
 */
package com.garlevel.wfdesktop.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.garlevel.wfdesktop.components.TaskTestBase;

/** The chat window (chatapp.jsf): the conversation handed in as JSON, decoded and shown by sender. */
public class ChatAppTest extends TaskTestBase
{
    @Test
    public void showsTheConversationDecodedAndAddsToIt()
    {
        // Message text in the JSON is percent-encoded, so "Hello%20Bob" is expected back as "Hello
        // Bob".
        login("supervisor", "supervisor351", "UserIndex", "1", "UserName", "supervisor", "ChatTitle", "A rather long chat window title",
            "data", "{\"Msg\":[{\"Msg\":{\"message\":\"Hello%20Bob\",\"by\":\"alice\",\"sendTime\":\"10:01\"},\"FromUserIndex\":\"2\"},"
                + "{\"Msg\":{\"message\":\"Hi\",\"by\":\"bob\",\"sendTime\":\"10:02\"},\"FromUserIndex\":\"3\"}],\"SaveConversation\":\"T\"}");
        ChatApp chat = new ChatApp();
        chat.getInit();
        // The 31-character title is expected cut to its first 20 characters plus "...".
        assertEquals("A rather long chat w...", chat.getM_strChatWindowTitle());
        assertEquals(2, chat.getMsgList().size());
        assertEquals("Hello Bob", chat.getMsgList().get(0).getM_strMessage());
        assertEquals("bob", chat.getMsgList().get(1).getM_strUserName());

        chat.setM_strJSON("{\"Msg\":{\"message\":\"On%20my%20way\",\"by\":\"supervisor\",\"sendTime\":\"10:03\"},\"FromUserIndex\":\"1\"}");
        chat.insertMsgInExisting();
        assertEquals(3, chat.getMsgList().size());
        assertEquals("On my way", chat.getMsgList().get(2).getM_strMessage());
        // After the insert the JSON property is expected to be empty.
        assertEquals("", chat.getM_strJSON());
    }
}
