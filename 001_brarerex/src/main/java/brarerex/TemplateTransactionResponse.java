/*
 * Gson model for a template transaction reply, holding a transaction id under key a and a list of
 * GUID and show count entries under key b; either is null when its key is absent.
 */
package brarerex;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateTransactionResponse implements Serializable
{
    //JSON keys as delivered by the server
    @SerializedName("a")
    private String transactionId;
    @SerializedName("b")
    private ArrayList<GuidShowCount> entries;

    //getters

    public final String getTransactionId()
    {
        return this.transactionId;
    }

    public final ArrayList<GuidShowCount> getEntries()
    {
        return this.entries;
    }
}
