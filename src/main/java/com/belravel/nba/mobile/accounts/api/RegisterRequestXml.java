/*
 * Builds the RegisterRequest XML tree that every register method posts, and maps an
 * AuthenticationType to the provider element name used by RegisterUserMethod. build puts the
 * credentials under Credentials/<provider>, then CreateNewAccount set to true, then a Profile
 * node. The Profile node holds one Entry per remaining registration field. addText skips null
 * values, so a missing e-mail, password, token or app id produces no element at all instead of an
 * empty one.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.data.RegistrationData;

import java.util.Map;

/**
 * The RegisterRequest document that the register methods post: the provider's credentials
 * (e-mail or user name, password, token, AppId), CreateNewAccount, and every registration field
 * as a Profile entry.
 */
final class RegisterRequestXml {

    private RegisterRequestXml() {
    }

    /**
     * Each listed type gets its own element name, while BELRAVEL and any type not listed fall
     * through to "BelraVel". A null type makes the switch throw a NullPointerException.
     */
    static String providerName(AuthenticationType type) {
        switch (type) {
            case TICKETMASTER: return "Ticketmaster";
            case ONESPORT: return "OneSport";
            case CLEENG: return "Cleeng";
            case VERITIX: return "Veritix";
            case VERITIX2: return "Veritix2";
            case INVISION: return "Invision";
            case FIVE_HUNDRED_FRIENDS: return "FiveHundredFriends";
            default: return "BelraVel";
        }
    }

    static Node build(String provider, String appId, RegistrationData data) {
        Node root = new Node("RegisterRequest");
        Node credentials = new Node("Credentials");
        Node providerNode = new Node(provider);
        addText(providerNode, "Username", data.getEmail());
        addText(providerNode, "Password", data.getPassword());
        addText(providerNode, "Token", data.get("Token"));
        addText(providerNode, "AppId", appId);
        credentials.addChild(providerNode);
        root.addChild(credentials);
        // Always present, and always "true", whatever the registration data holds.
        addText(root, "CreateNewAccount", "true");
        Node profile = new Node("Profile");
        // Fields whose value is null are skipped, and Password and Token are kept out of Profile.
        // For example, {Password=pw, Country=UK, City=null} yields a single Entry with Key Country
        // and Value UK. Entries appear in the order entrySet returns them. Profile is added even
        // when no entry survives.
        for (Map.Entry<String, String> field : data.entrySet()) {
            if (field.getValue() == null || "Password".equals(field.getKey()) || "Token".equals(field.getKey())) {
                continue;
            }
            Node entry = new Node("Entry");
            addText(entry, "Key", field.getKey());
            addText(entry, "Value", field.getValue());
            profile.addChild(entry);
        }
        root.addChild(profile);
        return root;
    }

    static void addText(Node parent, String name, String text) {
        if (text == null) {
            return;
        }
        Node child = new Node(name);
        // The text is set directly on the node's field; the value is not changed here.
        child.text = text;
        parent.addChild(child);
    }
}
