/*
 * Reads one form field from XML into read-only values, with nested holders for the part keys,
 * options, id lists and validation rules. Every child element is optional. Missing text becomes an
 * empty string through text, missing lists become empty lists, and each nested holder accepts a
 * null node. Every class here is Serializable, so a parsed field and its nested values are
 * serialized together.
 */
package com.belravel.nba.mobile.infogate.data

import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * One field of the profile ("info gate") form: its type (rawtext, checkbox, optinbox, address,
 * date, seating, phone, dropdown, username), the profile key it edits (or, for the address and
 * seating fields, the keys of its parts), whether it is required and editable, its options and
 * its validation.
 */
class InfoGateFieldData(node: Node) : Serializable {

    class Keys(node: Node?) : Serializable {
        val street1: String = text(node, "Street1")
        val street2: String = text(node, "Street2")
        val city: String = text(node, "City")
        val state: String = text(node, "State")
        val zip: String = text(node, "Zip")
        val country: String = text(node, "Country")
        val section: String = text(node, "Section")
        val row: String = text(node, "Row")
        val seat: String = text(node, "Seat")
    }

    class Option(node: Node) : Serializable {
        /**
         * The name comes from the Name attribute, else the element's text, else an empty string.
         * The value falls back to the name, so an Option element with only the text "Red" gives
         * name and value "Red".
         */
        val name: String = node.getAttributeWithName("Name") ?: node.text ?: ""
        val value: String = node.getAttributeWithName("Value") ?: name
    }

    class IdList(node: Node?) : Serializable {
        /**
         * Each Id child's text is kept in order; a missing list node gives an empty list, and an
         * Id without text gives an empty string.
         */
        val elements: MutableList<String> =
            node?.getChildrenWithName("Id")?.mapTo(mutableListOf()) { it.text ?: "" } ?: mutableListOf()
    }

    class Validation(node: Node?) : Serializable {
        val errorMessage: String = text(node, "ErrorMessage")
        /**
         * Stays null when absent, unlike errorMessage, which becomes an empty string.
         */
        val regex: String? = node?.getTextForChild("Regex")
        /**
         * Trimmed before parsing, so " 18 " gives 18; text that is not a whole number gives null,
         * as does a missing element.
         */
        val minAge: Int? = node?.getTextForChild("MinAge")?.trim()?.toIntOrNull()
        val allowedCountries: IdList = IdList(node?.getChildWithName("AllowedCountries"))
        val allowedStates: IdList = IdList(node?.getChildWithName("AllowedStates"))
    }

    val type: String = text(node, "Type")
    val key: String = text(node, "Key")
    val title: String = text(node, "Title")
    val value: String = text(node, "Value")
    val required: Boolean = node.getBooleanChildWithName("Required")
    val mandatory: Boolean = node.getBooleanChildWithName("Mandatory")
    /**
     * Defaults to true: only an Editable child that reads false turns editing off.
     */
    val editable: Boolean = !node.hasChildWithName("Editable") || node.getBooleanChildWithName("Editable")
    val inverted: Boolean = node.getBooleanChildWithName("Inverted")
    /**
     * Null when absent; otherwise trimmed and read case-insensitively, where only "true" counts as
     * true, so "yes" gives false.
     */
    val checked: Boolean? = node.getTextForChild("Checked")?.trim()?.toBoolean()
    val defaultCountry: String? = node.getTextForChild("DefaultCountry")
    val keys: Keys = Keys(node.getChildWithName("Keys"))
    /**
     * The texts of the Key children, in order; a missing HiddenKeys element gives an empty list.
     */
    val hiddenKeyList: List<String> = node.getChildWithName("HiddenKeys")?.getChildrenWithName("Key")?.map { it.text ?: "" } ?: emptyList()
    val options: List<Option> = node.getChildWithName("Options")?.getChildrenWithName("Option")?.map { Option(it) } ?: emptyList()
    val validation: Validation = Validation(node.getChildWithName("Validation"))

    companion object {
        // Shared by every holder here: a null node or a missing child gives an empty string.
        private fun text(node: Node?, child: String): String = node?.getTextForChild(child) ?: ""
    }
}
