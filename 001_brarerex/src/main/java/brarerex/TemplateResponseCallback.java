package brarerex;

import com.zennenix.sdk.classes.Zennenix;
import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

public final class TemplateResponseCallback implements Callback
{
    final Zennenix zennenix;

    public TemplateResponseCallback(Zennenix zennenix)
    {
        this.zennenix = zennenix;
    }

    @Override
    public final void onFailure(Request request, IOException e)
    {
    }

    @Override
    public final void onResponse(Response response) throws IOException
    {
        String body = response.body().string();

        if(response != null)
        {
            try
            {
                //get gson
                Gson gson = new GsonBuilder().create();

                //get response data model
                TemplateTransactionResponse transactionResponse =
                        gson.fromJson(body, TemplateTransactionResponse.class);
                if(transactionResponse != null)
                {
                    //helpers
                    String transactionId = transactionResponse.getTransactionId();
                    ArrayList<GuidShowCount> entries = transactionResponse.getEntries();
                    ArrayList<ZennenixTemplateModel> modifiedTemplates = new ArrayList<>();

                    //loop through response entries
                    for(GuidShowCount entry : entries) {

                        /*
                         * Get current templates and find the matching template in the map of lists
                         */
                        synchronized(zennenix.merchantTemplateListMap)
                        {
                            //if there are any templates
                            if (zennenix.merchantTemplateListMap != null && zennenix.merchantTemplateListMap.size() > 0) {
                                //loop through keys
                                for (String key : zennenix.merchantTemplateListMap.keySet())
                                {
                                    //loop through templates for current key
                                    for(ZennenixTemplateModel template : zennenix.merchantTemplateListMap.get(key))
                                    {
                                        //if current model matches entry
                                        if(template.getImageGuid().equals(entry.getGuid()))
                                        {
                                            //set transaction id for model
                                            template.setTransactionId(transactionId);
                                            //set new show count
                                            template.getOptions().setShowCount(entry.getShowCount());
                                            //add modified template
                                            modifiedTemplates.add(template);
                                            //update the guid transactionId map
                                            zennenix.guidTransactionIdMap.put(template.getImageGuid(), transactionId);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //if there is any template processed
                    if(modifiedTemplates.size() > 0 && zennenix.guidTransactionIdMap.size() > 0)
                    {
                        //save the updated guid transaction id map
                        zennenix.saveGuidTidList("com.zennenix.guid.tid.list.content",
                                zennenix.guidTransactionIdMap);
                    }
                }
            }catch(Exception e){ }
        }
    }
}
