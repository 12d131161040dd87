/*
 * Declares a Retrofit interface that POSTs a JSON notification body to the relative path fcm/send.
 * Fixed content-type and authorization headers are attached, and a Call yielding MyResponse is
 * returned.
 */
package com.dratador.damruretailer.InterFace;

import com.dratador.damruretailer.model.request.OneToOneNotificationDataSender;
import com.dratador.damruretailer.model.response.MyResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface OneToOneMessageNotificationAPIService {



    @Headers({
        "Content-Type:application/json",
        "Authorization:key=YOUR_FCM_SERVER_KEY"
    })

    @POST("fcm/send")
    Call<MyResponse> sendNotification (

            @Body OneToOneNotificationDataSender body


            );


}
