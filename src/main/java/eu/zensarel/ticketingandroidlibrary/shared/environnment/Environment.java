/*
 * Names the server environments the library can target; Gson reads and writes each constant by its
 * SerializedName, so REL appears in JSON as release and the string uat maps back to UAT.
 */
package eu.zensarel.ticketingandroidlibrary.shared.environnment;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum Environment {
    @Expose
    @SerializedName("debug")
    DEV,
    @Expose
    @SerializedName("release")
    REL,
    @Expose
    @SerializedName("integration")
    INT,
    @Expose
    @SerializedName("uat")
    UAT,
    @Expose
    @SerializedName("production")
    PRD;

    private static final EnumEntries<Environment> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Environment> getEntries() {
        return entries;
    }
}
