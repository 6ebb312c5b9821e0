/*
 * Collects the password reset values through setters and renders them as one PasswordResetRequest
 * element for a request body.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;

/**
 * The values of the password reset steps: the e-mail, the recovery pin that the user entered and
 * the new password. Each step posts the values that are set.
 */
public class ForgotPasswordData {

    private String email;
    private String userPinEntry;
    private String newPassword;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getUserPinEntry() { return userPinEntry; }
    public void setUserPinEntry(String userPinEntry) { this.userPinEntry = userPinEntry; }
    public String getNewPassword() { return newPassword; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }

    /**
     * Children appear in the order Email, Pin, Password, each only when its value is set; with
     * only the e-mail set, the element has a single Email child.
     */
    public Node toRequestNode() {
        Node root = new Node("PasswordResetRequest");
        add(root, "Email", email);
        add(root, "Pin", userPinEntry);
        add(root, "Password", newPassword);
        return root;
    }

    private static void add(Node root, String name, String value) {
        // Null means not set and adds nothing, while an empty string still adds an empty child.
        if (value != null) {
            Node child = new Node(name);
            child.text = value;
            root.addChild(child);
        }
    }
}
