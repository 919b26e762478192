/*
 * Retrofit builds an implementation of this interface from its annotations when ServiceGenerator
 * calls create. Each method returns a Call that runs once, through execute or enqueue, and
 * GsonConverterFactory maps its JSON body to the named type. The POST methods serialize their bean
 * as the body, and the GET methods send their arguments as query text.
 */
package com.galrilin.dynamics.timesheets.network;

import com.galrilin.dynamics.timesheets.beans.AddEntryBeans.AddEntryBean;
import com.galrilin.dynamics.timesheets.beans.AddEntryResponse;
import com.galrilin.dynamics.timesheets.beans.DeleteEntryResponse;
import com.galrilin.dynamics.timesheets.beans.EditEntryBeans.EditEntryBaseBean;
import com.galrilin.dynamics.timesheets.beans.LoginBean;
import com.galrilin.dynamics.timesheets.beans.LoginResponseBean;
import com.galrilin.dynamics.timesheets.beans.MetadataCustomerBean;
import com.galrilin.dynamics.timesheets.beans.SubmitTimesheetBean;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetDataBean;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The calls of the timesheet JSON service, relative to its base URL.
 */
public interface TimesheetService {

    @POST("GetAuthToken")
    Call<LoginResponseBean> getCustAuthToken(@Body LoginBean loginBean);

    @GET("GetCustomers")
    Call<ArrayList<MetadataCustomerBean>> getCustomerMetadata();

    /**
     * Customers come first, then projects of a customer, then activities and categories of a
     * project, each chained by a key. Retrofit leaves a null query value out of the URL.
     */
    @GET("GetProjects")
    Call<ArrayList<MetadataCustomerBean>> getProjectMetadata(@Query("customerId") String customerId);

    @GET("GetActivities")
    Call<ArrayList<MetadataCustomerBean>> getActivityMetadata(@Query("projectId") String projectId);

    @GET("GetCategories")
    Call<ArrayList<MetadataCustomerBean>> getCategoryMetadata(@Query("projectId") String projectId);

    @GET("GetLineProperties")
    Call<ArrayList<MetadataCustomerBean>> getLinepropertyMetadata(@Query("id") String id);

    @POST("AddTimesheetEntry")
    Call<AddEntryResponse> addNewEntry(@Body AddEntryBean addEntryBean);

    /**
     * Year and week must name the same week. Near the new year, a December day can carry week 1,
     * whose year is the next one, as Utilities.getWeekYear works out.
     */
    @GET("GetTimesheet")
    Call<TimesheetDataBean> getTimesheets(@Query("year") String year, @Query("week") String week);

    /**
     * No bean describes this reply, so Gson parses it into its generic form of maps, lists,
     * doubles and strings.
     */
    @POST("UpdateTimesheet")
    Call<Object> updateTimesheet(@Body EditEntryBaseBean editEntryBaseBean);

    /**
     * Posts the same body type as the update call.
     */
    @POST("DeleteTimesheetEntry")
    Call<DeleteEntryResponse> deleteTimesheet(@Body EditEntryBaseBean editEntryBaseBean);

    @POST("SubmitTimesheet")
    Call<Object> submitTimesheet(@Body SubmitTimesheetBean submitTimesheetBean);

    @GET("CheckConnection")
    Call<String> checkConnection();
}
