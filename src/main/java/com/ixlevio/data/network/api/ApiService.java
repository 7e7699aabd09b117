/*
 * Declares the app's backend HTTP API as a Retrofit interface covering login and OTP, user
 * settings, vehicle tracking and reports, FASTag and expense-engine cards and wallets, payments,
 * documents and reminders, vehicle maintenance, geofences, and alert subscriptions. Retrofit turns
 * each abstract method into a request built from its annotations: path segments, query pairs, a
 * converter-serialised body, or multipart parts. Each method returns an unstarted Call that does
 * nothing until execute() or enqueue() runs it. A Call can run only once, so retrying needs
 * clone(). The interface holds no state and enforces no order between calls.
 */
package com.ixlevio.data.network.api;

import com.google.gson.internal.LinkedTreeMap;
import com.ixlevio.accesscontrol.model.NavigationTabsPermissionsModel;
import com.ixlevio.accesscontrol.model.PermissionsModel;
import com.ixlevio.address.model.DeliveryAddressRequest;
import com.ixlevio.alertsAndSubscriptions.model.AlertDataRequestModel;
import com.ixlevio.alertsAndSubscriptions.model.AlertDetail;
import com.ixlevio.alertsAndSubscriptions.model.AlertFilterListResponse;
import com.ixlevio.alertsAndSubscriptions.model.AlertFilterResponse;
import com.ixlevio.alertsAndSubscriptions.model.AlertsResponseModel;
import com.ixlevio.alertsAndSubscriptions.model.CreateOrUpdateAlertSubscriptionsModel;
import com.ixlevio.alertsAndSubscriptions.model.RequestSuccessDataResponse;
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionEntityListResponse;
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionFilterListResponse;
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionListDataRequestModel;
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionListResponseModel;
import com.ixlevio.alertsAndSubscriptions.model.SubscriptionResponseDataModel;
import com.ixlevio.allvehiclemap.model.TrackedVehicle;
import com.ixlevio.assetlocator.model.VehicleLocation;
import com.ixlevio.cards.model.CardDetailResponse;
import com.ixlevio.cards.model.CardPassbook;
import com.ixlevio.cards.model.CardTransactionRequest;
import com.ixlevio.cards.model.MobileNumberChangeRequest;
import com.ixlevio.cards.service.CardDefaultResponse;
import com.ixlevio.cards.service.ChangeVehicleRequest;
import com.ixlevio.common.model.BrandProfileModel;
import com.ixlevio.common.model.CountryCodesModel;
import com.ixlevio.common.model.MessageSuccessErrorModel;
import com.ixlevio.common.model.RatingPostReqModel;
import com.ixlevio.common.model.RatingPostResModel;
import com.ixlevio.contacts.model.ContactsBulkUploadRequest;
import com.ixlevio.dashboard.moneyrequest.fragment.viewmodel.ConvenienceFeeResponse;
import com.ixlevio.dashboard.moneyrequest.fragment.viewmodel.PgCheckStatusBody;
import com.ixlevio.dashboard.moneyrequest.fragment.viewmodel.PgCheckStatusResponse;
import com.ixlevio.dashboard.moneyrequest.fragment.viewmodel.PgResponseNew;
import com.ixlevio.documentReminder.models.DocumentReminder;
import com.ixlevio.documents.models.AddConsignerRequest;
import com.ixlevio.documents.models.AddDriverRequest;
import com.ixlevio.documents.models.AddUserRequest;
import com.ixlevio.documents.models.AddVehicleRequest;
import com.ixlevio.documents.models.Document;
import com.ixlevio.documents.models.DocumentCount;
import com.ixlevio.documents.models.DocumentDetail;
import com.ixlevio.documents.models.DocumentDetailsField;
import com.ixlevio.documents.models.DocumentSearch;
import com.ixlevio.documents.models.Template;
import com.ixlevio.documents.models.TemplateDocument;
import com.ixlevio.drivers.model.base.DriverModel;
import com.ixlevio.drivers.model.creation.ChangeDriverRequest;
import com.ixlevio.drivers.model.creation.DriverCreateRequest;
import com.ixlevio.drivers.model.creation.DriverCreateResponse;
import com.ixlevio.fastag.kycFlow.model.KycDetailResponse;
import com.ixlevio.fastag.limit.FastagLimitRequest;
import com.ixlevio.fastag.limit.FastagLimitResponse;
import com.ixlevio.fastag.model.FasTag;
import com.ixlevio.fastag.model.FastCertficateUserDetails;
import com.ixlevio.fastag.model.FastagBannerCampaignModel;
import com.ixlevio.fastag.model.FastagBulkResponse;
import com.ixlevio.fastag.model.FastagCertiDownloadResponse;
import com.ixlevio.fastag.model.FastagCertiExists;
import com.ixlevio.fastag.model.FastagGenerateCerti;
import com.ixlevio.fastag.model.SuccessMessageResponse;
import com.ixlevio.fastag_new.model.DeliveryAddressModel;
import com.ixlevio.fastag_new.model.DeliveryAddressResponse;
import com.ixlevio.fastag_new.model.FastagApplicationResponse;
import com.ixlevio.fastag_new.model.FastagVehicleApplicationStatusModel;
import com.ixlevio.fastag_new.model.NPCIClassModel;
import com.ixlevio.fuel.SendFastagApplication;
import com.ixlevio.fuel.FastagConfirmResponse;
import com.ixlevio.fuel.FastagCard;
import com.ixlevio.fuel.widget.model.FuelPriceModel;
import com.ixlevio.initlializer.model.InitialDataModel;
import com.ixlevio.landing.dashboard.model.FeatureGatingResponse;
import com.ixlevio.landing.dashboard.model.InAppNotifResponse;
import com.ixlevio.landing.dashboard.model.offercard.MarketCardResponse;
import com.ixlevio.landing.dashboard.model.performance.DashboardDynamicCardsModel;
import com.ixlevio.landing.dashboard.model.performance.VehiclePerformanceCard;
import com.ixlevio.landing.dashboard.model.wallet.Wallet;
import com.ixlevio.landing.landingdashboard.model.ContactInfo;
import com.ixlevio.landing.landingdashboard.model.DashboardBanner;
import com.ixlevio.landing.landingdashboard.model.ThirdPartyLinksResponse;
import com.ixlevio.landing.updater.model.UpdateResponse;
import com.ixlevio.landing.vehiclefragment.model.Location;
import com.ixlevio.landing.vehiclefragment.model.Vehicle;
import com.ixlevio.language.model.LanguageResponseModel;
import com.ixlevio.language.model.UserLanguageModel;
import com.ixlevio.legal.model.LegalAgreementResponse;
import com.ixlevio.legal.model.LegalConsentRequest;
import com.ixlevio.legal.model.LegalConsentResponse;
import com.ixlevio.maintenanceReminders.models.AddServiceTaskRequest;
import com.ixlevio.maintenanceReminders.models.AddVendorRequest;
import com.ixlevio.maintenanceReminders.models.CountModel;
import com.ixlevio.maintenanceReminders.models.DeleteRecordResponse;
import com.ixlevio.maintenanceReminders.models.RemindersCountModel;
import com.ixlevio.maintenanceReminders.models.ServiceRecordModel;
import com.ixlevio.maintenanceReminders.models.ServiceReminder;
import com.ixlevio.maintenanceReminders.models.ServiceSchedule;
import com.ixlevio.maintenanceReminders.models.ServiceTask;
import com.ixlevio.maintenanceReminders.models.VendorModel;
import com.ixlevio.notification.model.NotificationEventDTO;
import com.ixlevio.notification.model.RegisterFCMDeviceIdConfig;
import com.ixlevio.onboarding.model.OnboardRequest;
import com.ixlevio.reportIssue.models.ExistingIssuesModel;
import com.ixlevio.reportIssue.models.SelectIssuesModel;
import com.ixlevio.reports.asset.model.AssetInputResponse;
import com.ixlevio.reports.hourly.HourlyReportRequestResponse;
import com.ixlevio.reports.input.InputRequestResponse;
import com.ixlevio.reports.model.ReportCardData;
import com.ixlevio.reports.movement.model.MovementRequestResponse;
import com.ixlevio.reports.obd_fuel.model.OBDFuelSensorCardResponse;
import com.ixlevio.reports.obd_fuel.model.OBDReportResponse;
import com.ixlevio.reports.speed.SpeedReportRequestResponse;
import com.ixlevio.reports.stoppage.StoppageReportRequestResponse;
import com.ixlevio.requestform.model.SupportRequestBody;
import com.ixlevio.sensor.model.FuelCapacityRequest;
import com.ixlevio.sensor.model.FuelCapacityResponse;
import com.ixlevio.sensor.model.FuelStatisticRequestModel;
import com.ixlevio.sensor.model.FuelStatisticResponseData;
import com.ixlevio.sensor.model.SensorAllVehicleResponse;
import com.ixlevio.sensor.model.SensorsDataResponseModel;
import com.ixlevio.support.model.SupportRequestModel;
import com.ixlevio.user.data.model.AddNumberResponse;
import com.ixlevio.user.data.model.RegionsModel;
import com.ixlevio.user.data.model.TimezoneModel;
import com.ixlevio.user.data.model.UnitChangeRequest;
import com.ixlevio.user.data.model.UnitChangeResponse;
import com.ixlevio.user.data.model.UnitsListModel;
import com.ixlevio.user.data.model.UserDataResponse;
import com.ixlevio.user.data.model.UserUpdateResponse;
import com.ixlevio.user.geofence.model.CreateGeofenceRes;
import com.ixlevio.user.geofence.model.Geofence;
import com.ixlevio.user.geofence.model.GeofenceBuilder;
import com.ixlevio.user.login.model.SignInOtpResponse;
import com.ixlevio.user.resetPassword.model.ChangePasswordRequest;
import com.ixlevio.user.resetPassword.model.ChangePasswordResponse;
import com.ixlevio.user.resetPassword.model.ForgotPasswordRequest;
import com.ixlevio.user.resetPassword.model.LogoutAccountRequest;
import com.ixlevio.user.resetPassword.model.ResetPasswordRequest;
import com.ixlevio.user.resetPassword.model.ResetPasswordResponse;
import com.ixlevio.user.resetPassword.model.VerifyAccountRequest;
import com.ixlevio.vehicle1.duty.model.Company;
import com.ixlevio.vehicle1.duty.model.DutyResponse;
import com.ixlevio.vehicle1.eta.model.ETAResponse;
import com.ixlevio.vehicle1.history.GetCoordinateAddress;
import com.ixlevio.vehicle1.history.HistoryData;
import com.ixlevio.vehicle1.history.PolylineList;
import com.ixlevio.vehicle1.history.geofencehistorymodel.GeofenceHistory;
import com.ixlevio.vehicle1.history.timelineresponsemodel.TimeLineResponse;
import com.ixlevio.vehicle1.icon.model.VehicleIconResponse;
import com.ixlevio.vehicle1.immoblise.model.MobilizerResponse;
import com.ixlevio.vehicle1.model.ChangeVehicleIconRequestModel;
import com.ixlevio.vehicle1.model.DeviceDetailResponseModel;
import com.ixlevio.vehicle1.model.DisplayNumberEditRequestModel;
import com.ixlevio.vehicle1.model.DistanceTravelledModel;
import com.ixlevio.vehicle1.model.ExpiredExpiringVehicleListModel;
import com.ixlevio.vehicle1.model.VehicleDetails;
import com.ixlevio.vehicle1.model.VehicleIconResponseModel;
import com.ixlevio.vehicle1.model.VehicleStateResponseModel;
import com.ixlevio.vehicle1.sharelocation.model.ShareLocationResponse;
import com.ixlevio.wallet.model.NewPassbookData;
import com.ixlevio.wallet.model.PassbookDownloadUrlResponse;
import com.ixlevio.wallet.model.PassbookReportResponse;
import com.ixlevio.wallet.model.WalletModel;
import com.ixlevio.wallet.model.WalletPassbookData;
import com.ixlevio.wallet.vehicleSelection.model.FastagVehicles;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * The converter serialises the rating model into the request body, and its reply is read as
     * RatingPostResModel. A null argument fails the call with IllegalArgumentException instead of
     * sending an empty body.
     */
    @POST("v5/rating")
    Call<RatingPostResModel> postRating(@Body RatingPostReqModel rating);

    @GET("v5/general/franchise_partner/brand_profile")
    Call<BrandProfileModel> getBrandProfile();

    @GET("v5/locales")
    Call<List<LanguageResponseModel>> getLocales();

    /**
     * Returns the raw ResponseBody with no conversion. The caller must read or close it, or the
     * underlying connection is not released. The same holds for every route here that returns
     * ResponseBody.
     */
    @PUT("v2/user/language")
    Call<ResponseBody> updateUserLanguage(@Body UserLanguageModel languageModel);

    /**
     * The id is percent-encoded into one path segment. A null id fails the call instead of
     * requesting ".../null".
     */
    @DELETE("v2/fcm_device/{id}")
    Call<ResponseBody> deleteFcmDevice(@Path("id") String id);

    @POST("v2/contacts/bulk_upload")
    Call<ResponseBody> uploadContactsBulk(@Body ContactsBulkUploadRequest request);

    @POST("v2/otp/send")
    Call<AddNumberResponse> sendOtp(@Query("phone_id") Long phoneId);

    /**
     * All four values are put in the query string, not the body, and each is URL-encoded. Any null
     * one is left out rather than sent as the text "null".
     */
    @POST("v2/otp/verify")
    Call<SignInOtpResponse> verifyOtp(@Query("phone_id") Long phoneId, @Query("otp") String otp, @Query("device_identifier") String deviceIdentifier, @Query("locale") String locale);

    @POST("v2/fcm_devices")
    Call<ResponseBody> registerFcmDevice(@Body RegisterFCMDeviceIdConfig config);

    /**
     * Read as UserDataResponse, the same type that updateUser takes as its body, so a fetched user
     * object can be edited and sent back as it is.
     */
    @GET("v2/user")
    Call<UserDataResponse> getUser();

    @PUT("v2/user/update")
    Call<UserUpdateResponse> updateUser(@Body UserDataResponse request);

    @GET("v2/all_resources")
    Call<InitialDataModel> getAllResources();

    @GET("v5/regions")
    Call<List<RegionsModel>> getRegions();

    @GET("v5/legal/show_agreement")
    Call<LegalAgreementResponse> getLegalAgreement();

    @POST("v5/legal/consent")
    Call<LegalConsentResponse> submitLegalConsent(@Body LegalConsentRequest request);

    /**
     * current_version is a primitive int, so it is always sent. A caller without a version would
     * send 0, not omit the parameter.
     */
    @GET("v2/version_info")
    Call<UpdateResponse> getVersionInfo(@Query("current_version") int version);

    @POST("v2/driver")
    Call<DriverCreateResponse> createDriver(@Body DriverCreateRequest request);

    /**
     * assignDriver and unassignDriver share the PUT method, the body type and the response type.
     * Only the last path segment decides which action runs. vehicleId is primitive, so the path
     * can never be null here.
     */
    @PUT("v2/vehicle/{vehicle_id}/assign_driver")
    Call<DriverCreateResponse> assignDriver(@Path("vehicle_id") long vehicleId, @Body ChangeDriverRequest request);

    @PUT("v2/vehicle/{vehicle_id}/unassign_driver")
    Call<DriverCreateResponse> unassignDriver(@Path("vehicle_id") long vehicleId, @Body ChangeDriverRequest request);

    @PUT("v2/driver/{driver_id}")
    Call<DriverCreateResponse> updateDriver(@Path("driver_id") Long driverId, @Body DriverCreateRequest request);

    @POST("v2/onboard")
    Call<ResponseBody> submitOnboarding(@Body OnboardRequest request);

    @GET("v5/users/feature_gates")
    Call<FeatureGatingResponse> getFeatureGates();

    /**
     * Hits the same timeline path as getVehicleTimeline but adds transition_type. The int is
     * always sent, so this overload cannot ask for an unfiltered timeline. The bracketed names
     * send the window as nested time_range keys.
     */
    @GET("v5/trucks/{id}/timeline")
    Call<TimeLineResponse> getTruckTimelineTransition(@Path("id") Long id, @Query("time_range[start_time]") long from, @Query("time_range[end_time]") long to, @Query("transition_type") int type);

    @GET("v5/trucks/{id}/timeline")
    Call<TimeLineResponse> getVehicleTimeline(@Path("id") Long id, @Query("time_range[start_time]") long from, @Query("time_range[end_time]") long to);

    /**
     * Uses the same time_range[start_time] and time_range[end_time] keys as the timeline and
     * alerts routes, so one from/to pair can drive all of them.
     */
    @GET("v5/trucks/{id}/polyline")
    Call<PolylineList> getPolyline(@Path("id") Long id, @Query("time_range[start_time]") long from, @Query("time_range[end_time]") long to);

    @GET("v5/trucks/{id}/alerts")
    Call<GeofenceHistory> getVehicleAlerts(@Path("id") long id, @Query("time_range[start_time]") long from, @Query("time_range[end_time]") long to);

    /**
     * Same route as getVehicleAlerts plus the alert_type filter. Omitting it means calling
     * getVehicleAlerts instead, because a primitive int cannot be left out.
     */
    @GET("v5/trucks/{id}/alerts")
    Call<GeofenceHistory> getTruckAlerts(@Path("id") long id, @Query("time_range[start_time]") long from, @Query("time_range[end_time]") long to, @Query("alert_type") int geofenceTypeID);

    /**
     * Unlike the v5 truck routes, this v2 route takes flat start_time and end_time keys, so the
     * time_range[...] names do not apply here.
     */
    @GET("v2/vehicle/{id}/trace_route")
    Call<HistoryData> getTraceRoute(@Path("id") Long id, @Query("start_time") long from, @Query("end_time") long to);

    @GET("v2/drivers")
    Call<List<DriverModel>> getDrivers(@Query("ids[]") List<Long> idList);

    @GET("v2/driver/{id}")
    Call<DriverModel> getDriver(@Path("id") long driverId);

    @GET("v2/expense_engine/cards")
    Call<List<FastagCard>> getCards(@Query("ids[]") List<Long> idList);

    @GET("v2/expense_engine/card/{id}")
    Call<FastagCard> getCard(@Path("id") Long id);

    /**
     * The new number travels in the MobileNumberChangeRequest body. The card is chosen only by the
     * boxed path id, which must not be null.
     */
    @POST("v2/expense_engine/card/{id}/change_notifying_msisdn")
    Call<CardDefaultResponse> changeNotifyingMsisdn(@Path("id") Long id, @Body MobileNumberChangeRequest request);

    /**
     * blockCard and unblockCard POST with no body, so Retrofit supplies an empty one. Both return
     * the card detail model, so the caller gets the card's new state from the reply.
     */
    @POST("v2/expense_engine/card/{id}/block")
    Call<CardDetailResponse> blockCard(@Path("id") Long id);

    @POST("v2/expense_engine/card/{id}/unblock")
    Call<CardDetailResponse> unblockCard(@Path("id") Long id);

    /**
     * addMoneyToCard and withdrawMoneyFromCard take the same CardTransactionRequest. The direction
     * of the transfer comes only from the path, so swapping the two methods would silently move
     * money the other way.
     */
    @POST("v2/expense_engine/card/{id}/add_money")
    Call<CardDetailResponse> addMoneyToCard(@Path("id") Long id, @Body CardTransactionRequest request);

    @POST("v2/expense_engine/card/{id}/withdraw_money")
    Call<CardDetailResponse> withdrawMoneyFromCard(@Path("id") Long id, @Body CardTransactionRequest request);

    @POST("v2/expense_engine/card/{id}/update_associated_vehicle")
    Call<CardDefaultResponse> associateVehicleToCard(@Path("id") Long id, @Body ChangeVehicleRequest request);

    /**
     * Takes no body, while associateVehicleToCard needs a ChangeVehicleRequest naming the vehicle.
     */
    @POST("v2/expense_engine/card/{id}/disassociate_vehicle")
    Call<CardDefaultResponse> disassociateVehicleFromCard(@Path("id") Long id);

    /**
     * start_index and end_index are primitive ints, always sent, and used as the window bounds.
     * How far apart they are, and whether the end is inclusive, is decided by the server, not
     * here.
     */
    @GET("v2/expense_engine/card/{id}/passbook")
    Call<CardPassbook> getCardPassbook(@Path("id") Long id, @Query("start_index") int fromIndex, @Query("end_index") int toIndex);

    @GET("v2/contact_info")
    Call<ContactInfo> getContactInfo();

    @GET("v2/dashboard_cards/banners")
    Call<DashboardBanner> getDashboardBanners();

    @GET("v2/vehicle/{id}/mi_cards")
    Call<List<ReportCardData>> getVehicleMiCards(@Path("id") Long id);

    @GET("v2/vehicles/track")
    Call<List<TrackedVehicle>> getTrackedVehicles();

    /**
     * lat and long are boxed Doubles, so a null coordinate is dropped from the query and the
     * request is still sent without it.
     */
    @GET("v2/vehicle/{id}/eta")
    Call<ETAResponse> getEta(@Path("id") Long id, @Query("lat") Double lat, @Query("long") Double longitude);

    /**
     * immobilizeVehicle and mobilizeVehicle POST with no body and declare org.json's JSONObject as
     * the reply type. The outcome is then read through getMobilizationStatus on the same vehicle
     * id.
     */
    @POST("v2/vehicle/{id}/immobilize")
    Call<JSONObject> immobilizeVehicle(@Path("id") long id);

    @GET("v2/vehicle/{id}/check_mobilization_request_status")
    Call<MobilizerResponse> getMobilizationStatus(@Path("id") long id);

    @POST("v2/vehicle/{id}/mobilize")
    Call<JSONObject> mobilizeVehicle(@Path("id") long id);

    @GET("v2/vehicle/{id}")
    Call<Vehicle> getVehicle(@Path("id") Long id);

    @GET("v2/vehicle/{id}/track")
    Call<Location> getVehicleTrack(@Path("id") Long id);

    /**
     * valid_upto is a boxed Long. Null omits it and leaves the link lifetime to the server.
     */
    @GET("v2/vehicle/{id}/temporary_tracking_url")
    Call<ShareLocationResponse> getTemporaryTrackingUrl(@Path("id") Long id, @Query("valid_upto") Long validUpto);

    /**
     * The same "v2/support_issue" path is also used by postSupportIssueMultipart. This form sends
     * a JSON body from the model and expects a JSONObject. The multipart form expects a
     * SuccessMessageResponse.
     */
    @POST("v2/support_issue")
    Call<JSONObject> postSupportIssue(@Body SupportRequestModel requestModel);

    @POST("v2/support_request")
    Call<ResponseBody> submitSupportRequest(@Body SupportRequestBody request);

    @GET("v2/support_issues")
    Call<List<ExistingIssuesModel>> getSupportIssues(@Query("truck_id") long truckId, @Query("start_index") int fromIndex, @Query("end_index") int toIndex);

    @GET("v2/support_issue_categories")
    Call<List<SelectIssuesModel>> getSupportIssueCategories(@Query("truck_id") long truckId);

    @Multipart
    @POST("v2/support_issue")
    Call<SuccessMessageResponse> postSupportIssueMultipart(@PartMap Map<String, RequestBody> request, @Part List<MultipartBody.Part> request2);

    @GET("v2/expense_engine/vehicles_list")
    Call<FastagVehicles> getFastagVehicles();

    /**
     * The vehicle numbers are sent as repeated vehicle_numbers[] query pairs, not in the POST
     * body. An empty list still sends the POST, just without any numbers.
     */
    @POST("v2/expense_engine/fastags/application/bulk")
    Call<FastagBulkResponse> bulkFastagApplication(@Query("vehicle_numbers[]") List<String> vrn);

    @GET("v2/expense_engine/fastag/{id}")
    Call<FasTag> getFastag(@Path("id") String id);

    /**
     * Updates the application with a JSON body. confirmFastagApplication takes the same String id
     * with no body, and getFastag reads it back.
     */
    @PUT("v2/expense_engine/fastag/{id}")
    Call<ResponseBody> updateFastagApplication(@Path("id") String fastagId, @Body SendFastagApplication application);

    /**
     * Shares its path with updateFastagPayment but uses PUT and takes a third list of parts. The
     * parts appear in argument order: map entries first, then request2, then request3.
     */
    @Multipart
    @PUT("v5/expense_engine/fastag_payment")
    Call<FastagApplicationResponse> updateFastagPaymentMultipart(@PartMap Map<String, RequestBody> request, @Part List<MultipartBody.Part> request2, @Part List<MultipartBody.Part> request3);

    @Multipart
    @POST("v5/expense_engine/fastag_payment")
    Call<FastagApplicationResponse> updateFastagPayment(@PartMap Map<String, RequestBody> request, @Part List<MultipartBody.Part> request2);

    @POST("v2/expense_engine/fastag/{id}/confirm")
    Call<FastagConfirmResponse> confirmFastagApplication(@Path("id") String fastagId);

    /**
     * The vehicle number is percent-encoded as one path segment, so spaces or "/" in it cannot
     * split the path.
     */
    @GET("v5/expense_engine/fastag_payment/{vehicle_number}")
    Call<FastagVehicleApplicationStatusModel> getFastagPaymentStatus(@Path("vehicle_number") String vehicleNumber);

    @GET("v2/addresses")
    Call<List<DeliveryAddressModel>> getDeliveryAddresses();

    @POST("v2/addresses")
    Call<DeliveryAddressResponse> createDeliveryAddress(@Body DeliveryAddressRequest request);

    /**
     * The address id is an int here, and the reply reuses DeliveryAddressResponse from
     * createDeliveryAddress.
     */
    @PUT("v2/addresses/{id}")
    Call<DeliveryAddressResponse> updateAddress(@Path("id") int id, @Body DeliveryAddressRequest request);

    @GET("v5/expense_engine/fastags/npci_classes")
    Call<List<NPCIClassModel>> getNpciClasses();

    /**
     * The four certificate routes (exists, user_details, generate and download) are all keyed by
     * the same FASTag String id. Only generate sends a body.
     */
    @GET("v2/expense_engine/fastag/{id}/certificate/exists")
    Call<FastagCertiExists> getFastagCertificateExists(@Path("id") String id);

    @GET("v2/expense_engine/fastag/{id}/certificate/user_details")
    Call<FastCertficateUserDetails> getFastagCertificateUserDetails(@Path("id") String id);

    @POST("v2/expense_engine/fastag/{id}/certificate/generate")
    Call<SuccessMessageResponse> generateFastagCertificate(@Path("id") String id, @Body FastagGenerateCerti request);

    @GET("v2/expense_engine/fastag/{id}/certificate/download")
    Call<FastagCertiDownloadResponse> getFastagCertificateDownload(@Path("id") String id);

    /**
     * blockFastag and unblockFastag use PUT with no body, so Retrofit sends an empty body. The
     * reply is raw and must be closed.
     */
    @PUT("v2/expense_engine/fastag/{id}/block")
    Call<ResponseBody> blockFastag(@Path("id") String id);

    @PUT("v2/expense_engine/fastag/{id}/unblock")
    Call<ResponseBody> unblockFastag(@Path("id") String id);

    @GET("v2/expense_engine/fastag/{id}/limit")
    Call<FastagLimitResponse> getFastagLimit(@Path("id") String id, @Query("start_index") int fromIndex, @Query("end_index") int toIndex);

    /**
     * saveFastagLimit and setFastagLimit declare the same method, path, body type and result, so
     * they build identical requests.
     */
    @POST("v2/expense_engine/fastag/{id}/limit")
    Call<ResponseBody> saveFastagLimit(@Path("id") String id, @Body FastagLimitRequest request);

    @POST("v2/expense_engine/fastag/{id}/limit")
    Call<ResponseBody> setFastagLimit(@Path("id") String id, @Body FastagLimitRequest request);

    /**
     * Uses PUT on the same limit path with no body, where save and set POST a FastagLimitRequest.
     */
    @PUT("v2/expense_engine/fastag/{id}/limit")
    Call<ResponseBody> resetFastagLimit(@Path("id") String id);

    @GET("v2/expense_engine/fastag/{id}/txns")
    Call<List<NewPassbookData>> getFastagTransactions(@Path("id") String id, @Query("start_index") int fromIndex, @Query("end_index") int toIndex);

    /**
     * Query pairs are added in parameter order: start_index, end_index, then the map entries in
     * HashMap iteration order (not guaranteed), then one vehicles[] pair per list element. A null
     * key or value in params fails the call. A null params map is rejected by Retrofit.
     */
    @GET("v2/expense_engine/wallet/{wallet_type}/txns")
    Call<WalletModel> getWalletTransactions(@Path("wallet_type") int wallet_type, @Query("start_index") int fromIndex, @Query("end_index") int toIndex, @QueryMap HashMap<String, String> params, @Query("vehicles[]") List<String> list);

    /**
     * Takes the wallet type as a String path value, while the transaction and passbook routes take
     * an int in the same slot.
     */
    @GET("v2/expense_engine/wallet/{type}")
    Call<Wallet> getWalletType(@Path("type") String wallet_type);

    @GET("v2/expense_engine/wallet/{wallet_type}/passbook")
    Call<List<WalletPassbookData>> getWalletPassbook(@Path("wallet_type") int wallet_type, @Query("start_index") int fromIndex, @Query("end_index") int toIndex);

    /**
     * The wallet type is fixed in the path literal instead of a {wallet_type} value. It takes the
     * same params map and vehicles[] list as getWalletTransactions, so one filter set can serve
     * both calls.
     */
    @POST("v2/expense_engine/wallet/2/txns/download")
    Call<PassbookReportResponse> getWalletPassbookReport(@QueryMap HashMap<String, String> params, @Query("vehicles[]") List<String> list);

    /**
     * getWalletPassbookDownloadUrl and sendWalletTxnEmail are both keyed by a token path segment.
     * The email route puts the address in the query and reads its reply as LegalConsentResponse.
     */
    @GET("v2/expense_engine/wallet/txns/{token}/rendered")
    Call<PassbookDownloadUrlResponse> getWalletPassbookDownloadUrl(@Path("token") String token);

    @POST("v2/expense_engine/wallet/txns/{token}/send")
    Call<LegalConsentResponse> sendWalletTxnEmail(@Path("token") String token, @Query("email") String email);

    @GET("v5/users/distance_unit")
    Call<UnitsListModel> getDistanceUnits();

    /**
     * Shares its path with getDistanceUnits. The PUT sends UnitChangeRequest as JSON and returns
     * UnitChangeResponse.
     */
    @PUT("v5/users/distance_unit")
    Call<UnitChangeResponse> updateDistanceUnit(@Body UnitChangeRequest request);

    /**
     * setUserRegion and updateTimezone are PUTs that carry their value only in the query string,
     * with an empty body. A null value is dropped, so the request is still sent with nothing to
     * set.
     */
    @PUT("v5/user/region")
    Call<SuccessMessageResponse> setUserRegion(@Query("region_id") String region);

    @GET("v5/timezones")
    Call<TimezoneModel> getTimezones();

    @PUT("v5/user/timezone")
    Call<SuccessMessageResponse> updateTimezone(@Query("timezone") String timezone);

    /**
     * Sends the same ChangeVehicleIconRequestModel as updateVehicleIcon, but to an account-level
     * path with no truck id. The per-truck route puts the id in the path.
     */
    @PUT("v5/users/trucks/icon")
    Call<VehicleIconResponseModel> updateUserVehicleIcon(@Body ChangeVehicleIconRequestModel changeVehicleIconRequestModel);

    @GET("v5/users/trucks/icons")
    Call<VehicleIconResponse> getVehicleIconsList();

    @GET("v5/trucks/{id}/device_details")
    Call<DeviceDetailResponseModel> getDeviceDetails(@Path("id") long truckId);

    @GET("v5/trucks/{id}")
    Call<VehicleDetails> getVehicleDetails(@Path("id") long truckId);

    @PUT("v5/users/trucks/{id}/display_number")
    Call<SuccessMessageResponse> updateDisplayNumber(@Path("id") long truckId, @Body DisplayNumberEditRequestModel requestModel);

    @PUT("v5/trucks/{id}/icon")
    Call<VehicleIconResponseModel> updateVehicleIcon(@Path("id") long truckId, @Body ChangeVehicleIconRequestModel requestModel);

    @GET("v5/users/third_party_links")
    Call<ThirdPartyLinksResponse> getThirdPartyLinks();

    /**
     * The four forget_password steps each take their own request type but all return
     * ResetPasswordResponse. The caller decides from that response whether to move to the next
     * step.
     */
    @POST("v5/general/forget_password/generate_otp")
    Call<ResetPasswordResponse> generateForgotPasswordOtp(@Body ForgotPasswordRequest requestModel);

    @POST("v5/general/forget_password/verify_otp")
    Call<ResetPasswordResponse> verifyForgotPasswordOtp(@Body VerifyAccountRequest requestModel);

    @POST("v5/general/forget_password/change_password")
    Call<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequest requestModel);

    @POST("v5/general/forget_password/logout")
    Call<ResetPasswordResponse> logoutAccount(@Body LogoutAccountRequest requestModel);

    @PUT("v5/users/change_password")
    Call<ChangePasswordResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    /**
     * createGeofence (POST) and updatePolygon (PUT with an int id) share the GeofenceBuilder body
     * and the CreateGeofenceRes reply.
     */
    @POST("v2/polygon")
    Call<CreateGeofenceRes> createGeofence(@Body GeofenceBuilder geofenceBuilder);

    @PUT("v2/polygon/{id}")
    Call<CreateGeofenceRes> updatePolygon(@Path("id") int id, @Body GeofenceBuilder builder);

    /**
     * A null filter is dropped from the query, while the primitive index bounds are always sent.
     */
    @GET("v2/polygons")
    Call<List<Geofence>> getPolygons(@Query("filter") String key, @Query("start_index") int startIndex, @Query("end_index") int endIndex);

    @POST("v5/alerts")
    Call<List<AlertDetail>> createAlerts(@Body AlertDataRequestModel dataRequestModel);

    @GET("v5/alerts/filters/{id}")
    Call<AlertFilterResponse> getAlertFilter(@Path("id") long id);

    @GET("v5/alerts/reports")
    Call<AlertsResponseModel> getAlertReports();

    @GET("v5/topic_groups/filters_data")
    Call<SubscriptionFilterListResponse> getSubscriptionFilters();

    /**
     * getAll is a boxed Boolean, so null omits it. Each conditions value is turned into query text
     * through Retrofit's string converter, which uses toString() for plain Objects. A null key or
     * value in the map fails the call.
     */
    @POST("v5/auto_complete_entity")
    Call<SubscriptionEntityListResponse> autoCompleteEntity(@Query("entity_name") String entityName, @Query("get_all") Boolean getAll, @QueryMap HashMap<String, Object> conditions);

    /**
     * The converter serialises the map as the request body: each key maps to an array of numbers,
     * for example {"ids":[3,7]}.
     */
    @POST("v5/alerts/auto_complete/{auto_complete_id}")
    Call<AlertFilterListResponse> autoCompleteAlerts(@Path("auto_complete_id") String autoCompleteId, @Body HashMap<String, ArrayList<Long>> map);

    /**
     * getNewTopicGroup and getTopicGroupForEdit both return SubscriptionResponseDataModel. A blank
     * subscription for an alert type and an existing one by id therefore come back in the same
     * shape, ready for createTopicGroup or updateTopicGroup.
     */
    @GET("v5/topic_groups/new")
    Call<SubscriptionResponseDataModel> getNewTopicGroup(@Query("alert_type_id") int alertType);

    @POST("v5/topic_groups/create")
    Call<RequestSuccessDataResponse> createTopicGroup(@Body CreateOrUpdateAlertSubscriptionsModel createOrUpdateAlertSubscriptionsModel);

    @PUT("v5/topic_groups/update")
    Call<RequestSuccessDataResponse> updateTopicGroup(@Body CreateOrUpdateAlertSubscriptionsModel createOrUpdateAlertSubscriptionsModel);

    /**
     * Reads a list with POST, because the filter and paging criteria travel in a JSON body rather
     * than the query string.
     */
    @POST("v5/topic_groups")
    Call<SubscriptionListResponseModel> fetchTopicGroupList(@Body SubscriptionListDataRequestModel dataRequestModel);

    @GET("v5/topic_groups/edit")
    Call<SubscriptionResponseDataModel> getTopicGroupForEdit(@Query("id") int topicGroupId);

    @DELETE("v5/topic_groups/{id}")
    Call<RequestSuccessDataResponse> deleteTopicGroup(@Path("id") long topicGroupId);

    /**
     * amount is a primitive long and is always sent. The fee returned depends on whatever units
     * the caller uses for this value.
     */
    @GET("v5/expense_engine/payments/convenience_fee")
    Call<ConvenienceFeeResponse> getConvenienceFee(@Query("amount") long amount);

    @GET("v5/expense_engine/payments/preferences")
    Call<PgResponseNew> getPaymentPreferences();

    /**
     * There are three status checks that all decode to PgCheckStatusResponse. This one POSTs a
     * body keyed by a UPI unique id, checkPaymentStatus GETs by payment id, and
     * getUpiPaymentStatus GETs by invoice id under fastag_payment.
     */
    @POST("v5/expense_engine/payments/upi/{unique_id}/progress")
    Call<PgCheckStatusResponse> checkUpiPaymentProgress(@Path("unique_id") String uid, @Body PgCheckStatusBody body);

    @GET("v2/expense_engine/payments/{id}/check_progress")
    Call<PgCheckStatusResponse> checkPaymentStatus(@Path("id") String paymentId);

    @GET("v5/expense_engine/fastag_payment/{invoice_id}/check_progress")
    Call<PgCheckStatusResponse> getUpiPaymentStatus(@Path("invoice_id") String invoiceId);

    @GET("v5/documents")
    Call<List<Document>> getDocuments(@Query("start_index") int startIndex, @Query("end_index") int endIndex);

    /**
     * The entity name is percent-encoded into a single segment after "entities/".
     */
    @GET("v5/documents/entities/{entity}")
    Call<List<DocumentSearch>> getEntityDocuments(@Path("entity") String entity);

    /**
     * This route and the next three all POST to "v5/{entity}" and differ only in the body type,
     * which the converter serialises. Retrofit percent-encodes the segment, including "/", so the
     * value cannot add path levels.
     */
    @POST("v5/{entity}")
    Call<DocumentSearch> createDriverEntity(@Path("entity") String entity, @Body AddDriverRequest request);

    @POST("v5/{entity}")
    Call<DocumentSearch> createUser(@Path("entity") String entity, @Body AddUserRequest req);

    @POST("v5/{entity}")
    Call<DocumentSearch> createVehicle(@Path("entity") String entity, @Body AddVehicleRequest req);

    @POST("v5/{entity}")
    Call<DocumentSearch> createEntity(@Path("entity") String entity, @Body AddConsignerRequest req);

    @GET("v5/documents/{id}")
    Call<Document> getDocument(@Path("id") int id);

    @POST("v5/documents/{entity_type}")
    @Multipart
    Call<DocumentDetail> createDocumentMultipart(@Path("entity_type") String entityType, @Part ArrayList<MultipartBody.Part> docFields, @Part ArrayList<MultipartBody.Part> fileBodyParts);

    /**
     * updateDocumentMultipart (PUT), getDocumentDetails (GET), uploadEntityDocument (POST) and
     * deleteDocument (DELETE) all target the two-segment "v5/documents/{entity_type}/{...}" shape.
     * The HTTP method alone separates them.
     */
    @PUT("v5/documents/{entity_type}/{id}")
    @Multipart
    Call<DocumentDetail> updateDocumentMultipart(@Path("entity_type") String entityType, @Path("id") String id, @Part ArrayList<MultipartBody.Part> docFields, @Part ArrayList<MultipartBody.Part> fileBodyParts);

    @GET("v5/documents/{entity_type}/{id}")
    Call<DocumentDetail> getDocumentDetails(@Path("entity_type") String entityType, @Path("id") String id);

    @POST("v5/documents/{entity_type}/{entity_id}")
    @Multipart
    Call<DocumentDetail> uploadEntityDocument(@Path("entity_type") String entityType, @Path("entity_id") String id, @Part ArrayList<MultipartBody.Part> docFields, @Part ArrayList<MultipartBody.Part> fileBodyParts);

    @DELETE("v5/documents/{entity_type}/{id}")
    Call<DocumentDetail> deleteDocument(@Path("entity_type") String entityType, @Path("id") String id);

    /**
     * updateDocument, getDocumentEntry and deleteDocumentEntry share the three-segment shape:
     * entity type, parent id, then entry id. Swapping the two id arguments addresses a different
     * entry.
     */
    @PUT("v5/documents/{entity_type}/{entity_id}/{id}")
    @Multipart
    Call<DocumentDetail> updateDocument(@Path("entity_type") String entityType, @Path("entity_id") String entityId, @Path("id") String id, @Part ArrayList<MultipartBody.Part> docFields, @Part ArrayList<MultipartBody.Part> fileBodyParts);

    @GET("v5/documents/{entity_type}/{entity_id}/{id}")
    Call<DocumentDetail> getDocumentEntry(@Path("entity_type") String entityType, @Path("entity_id") String document_id, @Path("id") String document_entry_id);

    @DELETE("v5/documents/{entity_type}/{entity_id}/{id}")
    Call<DocumentDetail> deleteDocumentEntry(@Path("entity_type") String entityType, @Path("entity_id") String document_id, @Path("id") String document_entry_id);

    /**
     * The literal "types/count" segments are matched as fixed text. The path templates above build
     * their own segments only from the values passed in.
     */
    @GET("v5/documents/types/count")
    Call<DocumentCount> getDocumentTypesCount();

    @GET("v5/documents/document_type/{id}/document_field_types")
    Call<List<DocumentDetailsField>> getDocumentFieldTypes(@Path("id") String id);

    @GET("v5/documents/{entity_name}/templates")
    Call<List<Template>> getDocumentTemplates(@Path("entity_name") String entityName);

    @GET("v5/documents/{entity_name}/{entity_id}/templates")
    Call<List<Template>> getTemplatesForEntity(@Path("entity_name") String entityName, @Path("entity_id") String entityId);

    /**
     * Shares the GET "v5/documents/{entity_type}/{entity_id}" path with getDocumentDetails. Only
     * the added document_type_id and paging query and the declared list result type tell them
     * apart. A null templateId is dropped.
     */
    @GET("v5/documents/{entity_type}/{entity_id}")
    Call<List<TemplateDocument>> getTemplateDocuments(@Path("entity_type") String entityType, @Path("entity_id") String entityId, @Query("document_type_id") String templateId, @Query("start_index") int startIndex, @Query("end_index") int endIndex);

    /**
     * A null templateId is dropped, leaving only the entity type and the paging bounds.
     */
    @GET("v5/documents/{entity_type}")
    Call<List<TemplateDocument>> getDocumentsByType(@Path("entity_type") String entityName, @Query("document_type_id") String templateId, @Query("start_index") int startIndex, @Query("end_index") int endIndex);

    @GET("v5/documents/{document_id}/reminder/{reminder_id}")
    Call<DocumentReminder> getDocumentReminder(@Path("document_id") int document_id, @Path("reminder_id") int reminder_id);

    /**
     * createDocumentReminder and updateDocumentReminder send and receive the same DocumentReminder
     * type. The delete route replies with a SuccessMessageResponse instead.
     */
    @POST("v5/documents/{document_id}/reminder")
    Call<DocumentReminder> createDocumentReminder(@Path("document_id") int document_id, @Body DocumentReminder documentReminder);

    @PUT("v5/documents/{document_id}/reminder/{reminder_id}")
    Call<DocumentReminder> updateDocumentReminder(@Path("document_id") int document_id, @Path("reminder_id") int reminder_id, @Body DocumentReminder documentReminder);

    @DELETE("v5/documents/{document_id}/reminder/{reminder_id}")
    Call<SuccessMessageResponse> deleteDocumentReminder(@Path("document_id") int document_id, @Path("reminder_id") int reminder_id);

    @GET("v5/dashboard/marketing_cards")
    Call<MarketCardResponse> getMarketingCards();

    /**
     * The nine query pairs are sent in the declared order. The primitive ints and longs are always
     * present, while a null timeframe, sort_key or filter is simply dropped.
     */
    @GET("v2/dashboard_cards/all_vehicles")
    Call<List<VehiclePerformanceCard>> getAllVehiclesPerformance(@Query("type") int type, @Query("timeframe") String timeframe, @Query("start_time") long start_time, @Query("end_time") long end_time, @Query("sort_key") String sort_key, @Query("sort_order") int sort_order, @Query("filter") String filter, @Query("start_index") int start_index, @Query("end_index") int end_index);

    @GET("v2/dashboard_cards/dynamic_cards")
    Call<DashboardDynamicCardsModel> getDynamicDashboardCards();

    @GET("v5/trucks/{id}/fuel_sensor_value")
    Call<OBDFuelSensorCardResponse> getFuelSensorValue(@Path("id") Long id);

    /**
     * Uses the same search text, truck_ids[] and task_ids[] filters as getServiceSchedules and
     * getServiceReminders but without paging, so passing the same filter values keeps the count
     * and the list in step.
     */
    @GET("v5/vehicle_service/reminders/count")
    Call<RemindersCountModel> getRemindersCount(@Query("title_or_vehicle_number") String title_or_vehicle_number, @Query("truck_ids[]") List<Integer> truck_ids, @Query("task_ids[]") List<Integer> task_ids);

    @GET("v5/vehicle_service/expired_vehicles_count")
    Call<CountModel> getExpiredVehiclesCount();

    @GET("v5/vehicle_service/tasks")
    Call<List<ServiceTask>> getServiceTasks(@Query("start_index") int start_index, @Query("end_index") int end_index);

    @POST("v5/vehicle_service/tasks")
    Call<ServiceTask> createServiceTask(@Body AddServiceTaskRequest addServiceTaskRequest);

    @GET("v5/vehicle_service/schedules/{id}")
    Call<ServiceSchedule> getServiceSchedule(@Path("id") int schedule_id);

    @PUT("v5/vehicle_service/schedules/{id}")
    Call<ServiceSchedule> updateServiceSchedule(@Path("id") int schedule_id, @Body ServiceSchedule serviceSchedule);

    /**
     * The delete reply is decoded as a ServiceSchedule, the same type the get and update routes
     * return.
     */
    @DELETE("v5/vehicle_service/schedules/{id}")
    Call<ServiceSchedule> deleteServiceSchedule(@Path("id") int schedule_id);

    @GET("v5/vehicle_service/schedules")
    Call<List<ServiceSchedule>> getServiceSchedules(@Query("start_index") int start_index, @Query("end_index") int end_index, @Query("title_or_vehicle_number") String title_or_vehicle_number, @Query("truck_ids[]") List<Integer> truck_ids, @Query("task_ids[]") List<Integer> task_ids);

    @POST("v5/vehicle_service/schedules")
    Call<ServiceSchedule> createServiceSchedule(@Body ServiceSchedule serviceSchedule);

    /**
     * Shares its path with getScheduleReminders. This overload filters by text, trucks, tasks and
     * a boxed status that is dropped when null. The other filters only by a schedule_id that is
     * always sent.
     */
    @GET("v5/vehicle_service/reminders")
    Call<List<ServiceReminder>> getServiceReminders(@Query("start_index") int start_index, @Query("end_index") int end_index, @Query("title_or_vehicle_number") String title_or_vehicle_number, @Query("truck_ids[]") List<Integer> truck_ids, @Query("task_ids[]") List<Integer> task_ids, @Query("status") Integer status);

    @GET("v5/vehicle_service/reminders")
    Call<List<ServiceReminder>> getScheduleReminders(@Query("start_index") int start_index, @Query("end_index") int end_index, @Query("schedule_id") int schedule_id);

    @GET("v5/vehicle_service/reminders/{id}")
    Call<ServiceReminder> getServiceReminder(@Path("id") int reminder_id);

    @POST("v5/vendors")
    Call<VendorModel> createVendor(@Body AddVendorRequest addVendorRequest);

    @GET("v5/vendors")
    Call<List<VendorModel>> getVendors(@Query("start_index") int start_index, @Query("end_index") int end_index);

    /**
     * reminder_details becomes named form parts. The two part lists follow in argument order:
     * expense_attachments, then attachments. A null or empty list contributes nothing. If
     * everything is empty, OkHttp's multipart builder rejects a body with no parts.
     */
    @POST("v5/vehicle_service/records")
    @Multipart
    Call<ServiceRecordModel> createServiceRecord(@PartMap Map<String, RequestBody> reminder_details, @Part List<MultipartBody.Part> expense_attachments, @Part List<MultipartBody.Part> attachments);

    /**
     * Matches createServiceRecord but adds a record id in the path and a fourth list,
     * attachments_update, appended after the other attachments.
     */
    @PUT("v5/vehicle_service/records/{id}")
    @Multipart
    Call<ServiceRecordModel> updateServiceRecord(@Path("id") int record_id, @PartMap Map<String, RequestBody> reminder_details, @Part List<MultipartBody.Part> expense_attachments, @Part List<MultipartBody.Part> attachments, @Part List<MultipartBody.Part> attachments_update);

    @DELETE("v5/vehicle_service/records/{id}")
    Call<DeleteRecordResponse> deleteServiceRecord(@Path("id") int recordId);

    @GET("v5/vehicle_service/records/{id}")
    Call<ServiceRecordModel> getServiceRecord(@Path("id") int record_id);

    @GET("v5/vehicles/pending_renewal")
    Call<ExpiredExpiringVehicleListModel> getPendingRenewalVehicles();

    @GET("v5/vehicles/states")
    Call<VehicleStateResponseModel> getVehicleStates();

    @GET("v5/vehicle/{id}/distance_since_expiry")
    Call<DistanceTravelledModel> getVehicleDistanceSinceExpiry(@Path("id") String id);

    /**
     * The vehicle ids go as repeated vehicle_ids[] pairs, and the contact details as plain query
     * values. A null name, phone number or country code is dropped instead of failing the call.
     */
    @POST("v5/renewal_requests/bulk")
    Call<MessageSuccessErrorModel> submitRenewalRequestsBulk(@Query("vehicle_ids[]") List<Long> vehicle_ids, @Query("user_name") String user_name, @Query("phone_number") String phone_number, @Query("country_code") String country_code);

    /**
     * The reply is a JSON object whose keys map to lists of prices. Gson's LinkedTreeMap keeps
     * those keys in the order they appear in the response.
     */
    @GET("v2/fuel_prices")
    Call<LinkedTreeMap<String, List<FuelPriceModel>>> getFuelPrices();

    @GET("v2/expense_engine/fastags")
    Call<List<FasTag>> getFastags(@Query("ids[]") List<String> ids);

    @GET("v5/campaigns/active_campaign")
    Call<InAppNotifResponse> getActiveCampaign();

    @GET("v5/expense_engine/fastags/dashboard")
    Call<FastagBannerCampaignModel> getFastagDashboard();

    @GET("v2/vehicle/{id}/report/speed_distance_report")
    Call<List<SpeedReportRequestResponse>> getSpeedDistanceReport(@Path("id") Long id, @Query("start_time") long start_time, @Query("end_time") long end_time);

    @GET("v2/vehicle/{id}/report/trip_report")
    Call<List<MovementRequestResponse>> getTripReport(@Path("id") Long id, @Query("start_time") long start_time, @Query("end_time") long end_time);

    @GET("v2/vehicle/{id}/report/stoppage_report")
    Call<List<StoppageReportRequestResponse>> getStoppageReport(@Path("id") Long id, @Query("start_time") long start_time, @Query("end_time") long end_time);

    /**
     * getInputReport and getAssetInputReport build identical requests. Only the declared return
     * type decides which model the converter fills.
     */
    @GET("v2/vehicle/{id}/report/input_report")
    Call<InputRequestResponse> getInputReport(@Path("id") Long id, @Query("input_type") int inputType, @Query("start_time") long start_time, @Query("end_time") long end_time);

    @GET("v2/vehicle/{id}/report/input_report")
    Call<AssetInputResponse> getAssetInputReport(@Path("id") Long id, @Query("input_type") int inputType, @Query("start_time") long start_time, @Query("end_time") long end_time);

    @GET("v2/vehicle/{id}/report/hourly_report")
    Call<List<HourlyReportRequestResponse>> getHourlyReport(@Path("id") Long id, @Query("start_time") long start_time, @Query("end_time") long end_time);

    @GET("v2/vehicle/{id}/report/obd_fuel_log_report")
    Call<List<OBDReportResponse>> getObdFuelLogReport(@Path("id") Long id, @Query("start_time") long start_time, @Query("end_time") long end_time, @Query("interval_in_minutes") int intervalMins);

    @GET("v5/trucks/{id}/current_sensor_values")
    Call<SensorsDataResponseModel> getSensorValues(@Path("id") Long truckId);

    @POST("v5/fuel_graph_data")
    Call<FuelStatisticResponseData> getFuelGraphData(@Body FuelStatisticRequestModel requestModel);

    @POST("v5/vehicles/fuel_tank_configurations/create")
    Call<FuelCapacityResponse> createFuelTankConfiguration(@Body FuelCapacityRequest request);

    /**
     * Each truck id becomes one filters[truck_ids][] pair. The primitive limit is always sent, so
     * 0 is sent as a literal 0.
     */
    @GET("v5/vehicles/current_sensors_data")
    Call<SensorAllVehicleResponse> getCurrentSensorsData(@Query("filters[truck_ids][]") List<Long> truckIds, @Query("limit") int limit);

    @GET("v2/expense_engine/kyc")
    Call<KycDetailResponse> getKyc();

    /**
     * submitKyc and updateKyc differ only in POST versus PUT. A null MultipartBody.Part is
     * skipped, so the front, back or consent file can each be left out. With no map entries and no
     * files, the multipart body has no parts and OkHttp rejects it.
     */
    @Multipart
    @POST("v2/expense_engine/kyc")
    Call<KycDetailResponse> submitKyc(@PartMap Map<String, RequestBody> kycForManFill, @Part MultipartBody.Part attachment_proof_front, @Part MultipartBody.Part attachment_proof_back, @Part MultipartBody.Part consent_form);

    @Multipart
    @PUT("v2/expense_engine/kyc")
    Call<KycDetailResponse> updateKyc(@PartMap Map<String, RequestBody> kycForManFill, @Part MultipartBody.Part attachment_proof_front, @Part MultipartBody.Part attachment_proof_back, @Part MultipartBody.Part consent_form);

    /**
     * company_id is a primitive int, always sent, and the POST has an empty body. endDuty needs
     * only the vehicle id.
     */
    @POST("v2/vehicle/{id}/duty/assign")
    Call<DutyResponse> assignDuty(@Path("id") Long id, @Query("company_id") int companyId);

    @POST("v2/vehicle/{id}/duty/end")
    Call<DutyResponse> endDuty(@Path("id") Long id);

    @GET("v2/duty/companies")
    Call<List<Company>> getDutyCompanies();

    /**
     * Each string becomes one coordinates[] pair in list order. The format of each coordinate
     * string is left to the caller.
     */
    @GET("v5/reverse_geocode")
    Call<GetCoordinateAddress> reverseGeocode(@Query("coordinates[]") ArrayList<String> coordinates);

    @GET("v2/country_codes")
    Call<List<CountryCodesModel>> getCountryCodes();

    @POST("v2/notifications/track")
    Call<ResponseBody> trackNotification(@Body NotificationEventDTO notificationEventDto);

    @GET("v2/permissions")
    Call<PermissionsModel> getPermissions();

    @GET("v2/permissions/navbar")
    Call<NavigationTabsPermissionsModel> getNavigationTabsPermissions();

    /**
     * The boolean is always sent as "true" or "false". A null country_code or number is dropped
     * from the query.
     */
    @POST("v2/user/create_phone_number")
    Call<AddNumberResponse> createPhoneNumber(@Query("send_otp") boolean sendOtp, @Query("country_code") String country_code, @Query("number") String number);

    /**
     * A null lat or long is dropped from the query, while max_items is always sent.
     */
    @GET("v2/vehicles/asset_locator")
    Call<List<VehicleLocation>> getAssetLocator(@Query("lat") Double startLat, @Query("long") Double startLong, @Query("max_items") int maxItems);

    /**
     * Both overloads call GET "v2/vehicles". Because an empty list adds no ids[] pairs, calling
     * this one with an empty list builds the same URL as the no-argument getVehicles.
     */
    @GET("v2/vehicles")
    Call<List<Vehicle>> getVehicles(@Query("ids[]") List<Long> idList);

    @GET("v2/vehicles")
    Call<List<Vehicle>> getVehicles();

    /**
     * Same path as getDrivers, but never sends ids[].
     */
    @GET("v2/drivers")
    Call<List<DriverModel>> getDriversList();
}
