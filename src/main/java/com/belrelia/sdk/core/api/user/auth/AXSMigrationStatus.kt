/*
 * Lists the migration outcomes a sign-in reply can carry in its migrationStatus field. Each
 * serialized name equals its constant's name, so renaming a constant leaves the matched value
 * unchanged.
 */
package com.belrelia.sdk.core.api.user.auth

import com.google.gson.annotations.SerializedName

/**
 * How the signed-in account stands towards its flash seats accounts.
 */
enum class AXSMigrationStatus {
    @SerializedName("FS_ACCOUNT_LINKED") FS_ACCOUNT_LINKED,
    @SerializedName("MULTIPLE_FS_ACCOUNTS") MULTIPLE_FS_ACCOUNTS,
    @SerializedName("FLASH_LOGIN_FAILED") FLASH_LOGIN_FAILED,
    @SerializedName("FS_ACCOUNT_NOT_LINKED") FS_ACCOUNT_NOT_LINKED,
    @SerializedName("AXS_ACCOUNT_NOT_FOUND") AXS_ACCOUNT_NOT_FOUND,
    @SerializedName("AXS_ACCOUNT_NOT_LINKED") AXS_ACCOUNT_NOT_LINKED
}
