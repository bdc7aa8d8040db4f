/*
 * Gson model for one reply entry that pairs a template image GUID with its new show count, read
 * from the JSON keys a and b.
 */
package brarerex;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class GuidShowCount implements Serializable
{
    //JSON keys as delivered by the server
    @SerializedName("a")
    private String guid;
    @SerializedName("b")
    private Integer showCount;

    //getters

    public final String getGuid()
    {
        return this.guid;
    }

    public final Integer getShowCount()
    {
        return this.showCount;
    }
}
