/*
 * Declares the backend HTTP API as a Retrofit service interface, with each method mapped to one
 * relative path by GET or POST and the implementation generated at runtime. GET methods mostly
 * build their path from a centre id, a user id and a token, followed by segments for the resource.
 * POST methods send a Gson JsonObject as the request body. The return type decides how a request
 * runs: a Call waits for execute or enqueue, Observable and Single come through an RxJava 2 call
 * adapter, ResponseBody leaves parsing to the caller, and other types are deserialised by the
 * configured converter. Path values bind by their @Path name, not by position, so several methods
 * list parameters in a different order from the URL.
 */
package api;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.entity.CasualEntity;
import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.entity.ConfigEntity;
import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.EvacuationEntity;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.MedicationEntity;
import au.com.dortelio.entity.NappyChangePopupEntity;
import au.com.dortelio.entity.NotificationEntity;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.ProgramEntity;
import au.com.dortelio.entity.QipEntity;
import au.com.dortelio.entity.ReflectionEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UploadTagEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Endpoints of the backend API. */
public interface ApiService {

	/**
	 * The JsonObject is serialised by the converter and the reply is parsed into BaseEntity. A
	 * Call sends nothing until execute (blocking) or enqueue (callback) is called, and each Call
	 * object runs only once, so a retry needs clone().
	 */
	@POST("parents/device/signin")
	Call<BaseEntity> signInParentDevice(@Body JsonObject json);

	/**
	 * Has the same shape as signInParentDevice: a JSON body goes in and a BaseEntity comes out, so
	 * the server's result fields are read the same way for both.
	 */
	@POST("parents/device/signout")
	Call<BaseEntity> signOutParentDevice(@Body JsonObject json);

	/**
	 * Path values are URL-encoded before substitution. A value containing a slash, such as "a/b",
	 * becomes "a%2Fb" and stays one segment instead of adding a path level.
	 */
	@GET("visitors/get/{centreid}/{uid}/{tkn}")
	Call<List<UserEntity>> getVisitors(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);

	/**
	 * Returns an Observable rather than a Call, so callers use that type's own API for this request.
	 */
	@GET("bookings/booked/{centreId}/{uid}/{tkn}")
	Observable<List<CasualEntity>> getBookedCasuals(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

	/**
	 * Also returns an Observable rather than a Call, like getBookedCasuals.
	 */
	@GET("bookings/waitlist/{centreId}/{uid}/{tkn}")
	Observable<List<CasualEntity>> getWaitlistBookings(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

	/**
	 * Sends the whole update in the body with no path segments. The centre, user and token, if
	 * needed, must be fields of the JsonObject itself.
	 */
	@POST("curriculum/updatecompleted")
	Call<BaseEntity> updateCurriculumCompleted(@Body JsonObject json);
	@POST("newsletter/track")
	Call<BaseEntity> trackNewsletter(@Body JsonObject json);
	/**
	 * This POST returns an Observable, unlike its neighbours. Through the RxJava 2 adapter the
	 * request is cold, so each subscription sends a new visitor log, and a non-2xx status arrives
	 * as onError instead of a value.
	 */
	@POST("visitors/log")
	Observable<BaseEntity> logVisitor(@Body JsonObject json);
	@POST("bookings/casualday")
	Call<BaseEntity> addCasualDay(@Body JsonObject json);
	/**
	 * The path keeps its trailing slash, so the URL ends in "bookings/waitlist/". It is a
	 * different request from "waitlist/add" two lines below and from the GET form of
	 * bookings/waitlist that has segments after it.
	 */
	@POST("bookings/waitlist/")
	Call<BaseEntity> addWaitlistBooking(@Body JsonObject json);
	@POST("waitlist/add")
	Call<BaseEntity> addToWaitlist(@Body JsonObject json);
	@GET("children/get/{centreId}/{uid}/{tkn}")
	Call<List<UserEntity>> getChildren(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * The URL of this children query carries only the user id and the token, with no centre
	 * segment.
	 */
	@GET("children/getcheckin/{uid}/{tkn}")
	Call<List<UserEntity>> getCheckedInChildren(@Path("uid") String userId, @Path("tkn") String token);
	/**
	 * Shares its URL with getParentMenuChildren. This method parses the list into UserEntity
	 * items, while the other hands back the raw body for its caller to parse.
	 */
	@GET("children/getbyparent/{centreId}/{uid}/{tkn}")
	Call<List<UserEntity>> getChildrenByParent(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/** The same children as getChildrenByParent, unparsed: slot 0 of the parent menu (DiaryMenuLoader). */
	@GET("children/getbyparent/{centreId}/{uid}/{tkn}")
	Observable<ResponseBody> getParentMenuChildren(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * The search term is a path segment, so it is URL-encoded. An empty term leaves the path
	 * ending in a slash, and Retrofit rejects a null path value with an exception. The caller must
	 * read and close the raw ResponseBody, and the body can be read only once.
	 */
	@GET("children/search/{centreId}/{uid}/{tkn}/{searchfor}")
	Call<ResponseBody> searchChildren(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("searchfor") String searchFor);
	@POST("children/nonattendance")
	Call<BaseEntity> addNonAttendance(@Body JsonObject json);
	@POST("children/handover/add")
	Call<BaseEntity> addChildHandover(@Body JsonObject json);
	@GET("children/getdailydiary/{centreid}/{uid}/{tkn}")
	Call<List<DiaryEntity>> getChildDailyDiary(@Path("centreid") String centreId, @Path("tkn") String token, @Path("uid") String userId);
	@POST("children/documents/add")
	Call<BaseEntity> addChildDocument(@Body JsonObject json);
	/**
	 * childId sits between the centre and the user id, so this URL has four segments in an order
	 * unlike the medication and goal lookups nearby.
	 */
	@GET("children/documents/{centreId}/{childId}/{uid}/{tkn}")
	Call<List<InfoEntity>> getChildDocuments(@Path("centreId") String centreId, @Path("childId") String childId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("children/tags/{centreId}/{uid}/{tkn}")
	Call<ResponseBody> getChildTags(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * Returns a Single, which emits exactly one parsed BaseEntity or an error. The request is sent
	 * on subscription, not when this method is called.
	 */
	@POST("children/medication/add")
	io.reactivex.Single<BaseEntity> addChildMedication(@Body JsonObject json);
	@GET("children/medication/{centreid}/{uid}/{tkn}/{childId}")
	Call<List<MedicationEntity>> getChildMedications(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("childId") String childId);
	/**
	 * Combines a body with a path segment: the record id goes into the URL and the changes go into
	 * the body. Retrofit does not care about the order of the two Java parameters.
	 */
	@POST("children/medication/update/{id}")
	Call<BaseEntity> updateChildMedication(@Body JsonObject json, @Path("id") String id);
	@POST("children/immunisation/add")
	Call<BaseEntity> addImmunisation(@Body JsonObject json);
	@POST("children/excursions/update")
	Call<BaseEntity> updateExcursion(@Body JsonObject json);
	/**
	 * childId comes last in this URL, after the token.
	 */
	@GET("children/goals/{centreId}/{uid}/{tkn}/{childId}")
	Call<List<GarnoToEntity>> getChildGoals(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("childId") String childId);
	/**
	 * In this URL childId sits between the centre and the user id, unlike getChildGoals just
	 * above. The reply is parsed as a plain list of strings.
	 */
	@GET("children/devmilestones/{centreId}/{childId}/{uid}/{tkn}")
	Call<List<String>> getDevMilestones(@Path("centreId") String centreId, @Path("childId") String childId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * One of three methods on the same dailystats URL. This one returns the raw body, while
	 * getNappyChangePopup and getChildDailyStats parse the same response into other types. Each
	 * method call is a separate round trip, so reading two shapes means two requests.
	 */
	@GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
	Call<ResponseBody> getDailyStats(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("childId") String childId, @Path("date") String date);
	/**
	 * Sends the same request as getDailyStats, but the converter maps the JSON reply onto
	 * NappyChangePopupEntity.
	 */
	@GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
	Call<NappyChangePopupEntity> getNappyChangePopup(@Path("centreId") String centreId, @Path("uid") String userId,
			@Path("tkn") String token, @Path("childId") String childId, @Path("date") String date);
	/**
	 * A third view of the dailystats response, parsed as a single ChildDetailEntity object.
	 * Parsing succeeds only if the reply is a JSON object rather than an array.
	 */
	@GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
	Call<ChildDetailEntity> getChildDailyStats(@Path("centreId") String centreId, @Path("uid") String userId,
			@Path("tkn") String token, @Path("childId") String childId, @Path("date") String date);
	/**
	 * filterBy is the first URL segment even though centreId is the first parameter. The page
	 * segments run skip then limit, the reverse of the timeline and notification endpoints. With
	 * skip 40 and limit 20 the path ends ".../40/20"; the ints are written in decimal.
	 */
	@GET("children/attendances/{filterBy}/{centreId}/{childId}/{uid}/{tkn}/{skip}/{limit}")
	Call<List<ReportEntity>> getChildAttendances(@Path("centreId") String centreId, @Path("filterBy") String filterBy, @Path("childId") String childId, @Path("uid") String userId, @Path("tkn") String token, @Path("skip") int skip, @Path("limit") int limit);
	/**
	 * attendanceDate is placed into the path as given and URL-encoded, so its format is whatever
	 * the caller passes.
	 */
	@GET("parents/children/attendances/{centreId}/{uid}/{tkn}/{attendanceDate}")
	Call<List<ReportEntity>> getParentChildrenAttendances(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("attendanceDate") String attendanceDate);
	@POST("children/attendance/update")
	Call<BaseEntity> updateChildAttendance(@Body JsonObject postBody);
	/**
	 * The parameters start with the user and the token, but the URL starts with centreid and ends
	 * with limit then skip. With limit 20 and skip 40 the tail is ".../20/40", so the next page
	 * raises skip by limit to 60.
	 */
	@GET("timeline/getfiltered/{centreid}/{uid}/{tkn}/{filterby}/{limit}/{skip}")
	Call<ResponseBody> getFilteredTimeline(@Path("uid") String userId, @Path("tkn") String token, @Path("centreid") String centreId, @Path("filterby") String filterBy, @Path("limit") int limit, @Path("skip") int skip);
	/**
	 * Takes the same argument order as getFilteredTimeline without the filter segment. The reply
	 * is parsed straight into MediaEntity items rather than a raw body.
	 */
	@GET("timeline/getcollage/{centreid}/{uid}/{tkn}/{limit}/{skip}")
	Call<List<MediaEntity>> getTimelineCollage(@Path("uid") String userId, @Path("tkn") String token, @Path("centreid") String centreId, @Path("limit") int limit, @Path("skip") int skip);
	/**
	 * Paged as limit then skip: limit 10 and skip 0 gives ".../10/0" for the first page and
	 * ".../10/10" for the second.
	 */
	@GET("notifications/staff/{centreid}/{uid}/{tkn}/{limit}/{skip}")
	Call<List<NotificationEntity>> getStaffNotifications(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("limit") int limit, @Path("skip") int skip);
	/**
	 * notificationType is an extra segment before the page values. The raw body lets the caller
	 * parse replies of differing shapes per type.
	 */
	@GET("notifications/get/{centreid}/{uid}/{tkn}/{notificationType}/{limit}/{skip}")
	Call<ResponseBody> getNotifications(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("notificationType") String notificationType, @Path("limit") int limit, @Path("skip") int skip);
	@POST("media/comments")
	Call<BaseEntity> addMediaComment(@Body JsonObject jsonObject);
	/**
	 * filter and weekStarting are free strings placed into the path. A space is percent-encoded,
	 * so "a b" is sent as "a%20b".
	 */
	@GET("bookings/vacancy/{centreId}/{uid}/{tkn}/{filter}/{weekStarting}")
	Call<List<DayAvailabilityEntity>> getVacancyAvailability(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("filter") String filter, @Path("weekStarting") String weekStarting);
	@POST("curriculum/stafffeedback")
	Observable<BaseEntity> addStaffCurriculumFeedback(@Body JsonObject json);
	@GET("curriculum/getdetails/{centreId}/{userId}/{token}/{programId}")
	Call<List<ProgramEntity>> getProgramDetails(@Path("centreId") String centreId, @Path("userId") String userId, @Path("token") String token, @Path("programId") String programId);
	@POST("curriculum/updatefamilyfeedback")
	Call<BaseEntity> updateFamilyFeedback(@Body JsonObject json);
	/**
	 * Uses the same userId/token placeholder spelling as getProgramDetails, so both sides must
	 * change together.
	 */
	@GET("curriculum/get/{centreId}/{userId}/{token}/{filter}")
	Call<List<DiaryEntity>> getCurriculumDiary(@Path("centreId") String centreId, @Path("userId") String userId, @Path("token") String token, @Path("filter") String filter);
	/**
	 * year and month are strings, so leading zeros, or their absence, reach the server exactly as
	 * passed.
	 */
	@GET("events/get/{year}/{month}/{centreid}/{uid}/{tkn}")
	Call<ResponseBody> getEvents(@Path("year") String year, @Path("month") String month, @Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("events/getpdf/{centreid}/{uid}/{tkn}")
	Call<List<CalendarEntity>> getEventsPdf(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * Returns a list even when looking up one event by id, so the caller reads the first element
	 * and must handle an empty list.
	 */
	@GET("events/getbyid/{centreid}/{uid}/{tkn}/{eventid}")
	Call<List<CalendarEntity>> getEventById(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("eventid") String eventId);
	@POST("events/rsvp")
	Call<BaseEntity> rsvpEvent(@Body JsonObject json);
	@GET("staff/location/{centreId}/{uid}/{tkn}")
	Call<List<UserEntity>> getStaffLocations(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("staff/list/{centreId}/{uid}/{tkn}")
	Call<List<UserEntity>> getStaffList(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * The URL begins with the staff id, followed by the token and then the centre, and has no
	 * separate user id segment.
	 */
	@GET("staff/centrestatus/{staffId}/{tkn}/{centreId}")
	Call<BaseEntity> getStaffCentreStatus(@Path("staffId") String staffId, @Path("tkn") String token, @Path("centreId") String centreId);
	@POST("staff/children/checkin")
	Call<BaseEntity> checkInChild(@Body JsonObject json);
	@POST("staff/children/checkout")
	Call<BaseEntity> checkOutChild(@Body JsonObject json);
	@POST("centres/qip/feedback")
	Call<BaseEntity> addQipFeedback(@Body JsonObject json);
	@POST("centres/reenrolment/add")
	Call<BaseEntity> addReenrolment(@Body JsonObject json);
	@POST("centres/policies/feedback")
	Call<BaseEntity> addPolicyFeedback(@Body JsonObject json);
	/**
	 * Like the other check-in/out POSTs, it carries all identifying data in the body, so the URL
	 * stays constant.
	 */
	@POST("staff/checkinout/pin")
	Call<BaseEntity> signStaffInOutByPin(@Body JsonObject json);
	@POST("staff/checkinout/admin")
	Call<BaseEntity> adminStaffCheckInOut(@Body JsonObject json);
	@POST("staff/rp/signin")
	Call<BaseEntity> signInResponsiblePerson(@Body JsonObject json);
	@POST("tasks/sunscreen/update")
	Call<BaseEntity> updateSunscreen(@Body JsonObject json);
	@POST("tasks/bottles/update")
	Call<BaseEntity> updateBottleTask(@Body JsonObject postBody);
	@POST("tasks/injuryreport/add")
	Call<BaseEntity> addInjuryReport(@Body JsonObject json);
	@POST("tasks/injuryreport/update")
	Call<BaseEntity> updateInjuryReport(@Body JsonObject json);
	@POST("tasks/attendances/revert")
	Call<BaseEntity> revertAttendance(@Body JsonObject json);
	@POST("tasks/attendances/secondentry")
	Call<BaseEntity> addSecondEntryAttendance(@Body JsonObject json);
	@POST("tasks/attendances/update")
	Call<BaseEntity> updateAttendances(@Body JsonObject json);
	@POST("tasks/notes/add")
	Call<BaseEntity> addTaskNote(@Body JsonObject json);
	@POST("tasks/sunscreen/delete")
	Call<BaseEntity> deleteSunscreen(@Body JsonObject json);
	/**
	 * The "v2" in the update and delete paths is part of the literal URL.
	 */
	@POST("tasks/sleepcheck/updatev2")
	Call<BaseEntity> updateSleepCheck(@Body JsonObject json);
	@POST("tasks/sleepcheck/deletev2")
	Call<BaseEntity> deleteSleepCheck(@Body JsonObject json);
	/**
	 * roomId sits between the centre and the user id. The raw reply is left for the caller to
	 * parse and close.
	 */
	@GET("tasks/dailyinformationbyroom/{centreId}/{roomId}/{uid}/{tkn}")
	Call<ResponseBody> getDailyInformationByRoom(@Path("centreId") String centreId, @Path("roomId") String roomId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("tasks/dailyinformationv3/update")
	Call<BaseEntity> updateDailyInformation(@Body JsonObject json);
	/**
	 * Parsed into one UploadTagEntity object, not a list.
	 */
	@GET("tasks/gettags/{centreId}/{uid}/{tkn}")
	Call<UploadTagEntity> getUploadTags(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("tasks/allergies/{centreId}/{uid}/{tkn}")
	Call<List<UserEntity>> getAllergies(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("tasks/centresincidentreports/{centreId}/{uid}/{tkn}/{status}")
	Call<List<InjuryEntity>> getCentreIncidentReports(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("status") String status);
	@GET("tasks/injuryreport/child/{centreId}/{uid}/{tkn}/{childId}")
	Call<List<InjuryEntity>> getChildInjuryReports(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("childId") String childId);
	/**
	 * The room is identified by roomId, which comes last in the URL.
	 */
	@GET("tasks/nappychanges/{centreId}/{uid}/{tkn}/{roomId}")
	Call<List<UserEntity>> getNappyChangesByRoom(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("roomId") String roomId);
	@POST("tasks/nappychanges/update")
	Call<BaseEntity> updateNappyChanges(@Body JsonObject postBody);
	@POST("tasks/nappychanges/delete")
	Call<BaseEntity> deleteNappyChange(@Body JsonObject postBody);
	@POST("tasks/bottles/delete")
	Call<BaseEntity> deleteBottleTask(@Body JsonObject json);
	@POST("tasks/bottles/receipt")
	Call<BaseEntity> addBottleReceipt(@Body JsonObject json);
	/**
	 * The room is identified by its name in the path, so spaces are percent-encoded: "Room A" is
	 * sent as "Room%20A".
	 */
	@GET("tasks/nappychangestoday/{centreId}/{uid}/{tkn}/{roomName}")
	Call<List<ReportEntity>> getNappyChangesToday(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("roomName") String roomName);
	/**
	 * reportDate is the only filter. getChecklistByDate below adds a filter segment before its
	 * date.
	 */
	@GET("tasks/checklisttype/{centreId}/{uid}/{tkn}/{reportDate}")
	Call<List<ChecklistEntity>> getChecklistByType(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("reportDate") String reportDate);
	@GET("tasks/checklistbydate/{centreId}/{uid}/{tkn}/{filter}/{date}")
	Call<List<ChecklistEntity>> getChecklistByDate(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("filter") String filter, @Path("date") String date);
	@POST("tasks/checklist/update")
	Call<BaseEntity> updateChecklist(@Body JsonObject json);
	@GET("tasks/sunscreen/report/{centreId}/{uid}/{tkn}")
	Call<List<ReportEntity>> getSunscreenReport(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("tasks/getcustomtags/{centreId}/{uid}/{tkn}")
	Call<List<OutcomeEntity>> getCustomTags(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("tasks/privatenotes/add")
	Call<BaseEntity> addPrivateNote(@Body JsonObject json);
	@POST("centres/qip/update")
	Call<BaseEntity> updateCentreQip(@Body JsonObject json);
	/**
	 * Parsed as a single QipEntity object.
	 */
	@GET("centres/qip/{centreid}/{uid}/{tkn}")
	Call<QipEntity> getCentreQip(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("centres/reenrolment/get/{centreid}/{uid}/{tkn}")
	Call<InfoEntity> getReenrolment(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * Shares "centres/get/{centreId}" with getCentreInfo. Neither sends a user id or token, and
	 * each parses the same list reply into a different entity type.
	 */
	@GET("centres/get/{centreId}")
	Call<List<ConfigEntity>> getCentreConfig(@Path("centreId") String centreId);
	@GET("centres/get/{centreId}")
	Call<List<InfoEntity>> getCentreInfo(@Path("centreId") String centreId);
	@GET("centres/weather/{CentreId}/{location}")
	Call<List<InfoEntity>> getCentreWeather(@Path("CentreId") String centreId, @Path("location") String location);
	/**
	 * Raw body of the centre's rooms. The caller reads it once and closes it.
	 */
	@GET("centres/rooms/{centreId}/{uid}/{tkn}")
	Call<ResponseBody> getCentreRooms(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("centres/policies/{centreId}/{uid}/{tkn}")
	Call<List<SettingEntity>> getCentrePolicies(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("centres/usefulwebsites/{centreId}/{uid}/{tkn}")
	Call<List<SettingEntity>> getUsefulWebsites(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/** The centre's schooling-online video feed (YouTube feed XML; ObserverDispatcher kind 8 reads it). */
	@GET("centres/youtubefeeds/{centreId}/{uid}/{tkn}")
	Observable<ResponseBody> getYoutubeFeeds(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * The path begins with the singular "centre/" rather than "centres/"; getCentreDocuments uses
	 * the same prefix.
	 */
	@POST("centre/documents/acknowledge")
	Call<BaseEntity> acknowledgeCentreDocuments(@Body JsonObject json);
	/**
	 * Parsed as one EvacuationEntity object.
	 */
	@GET("centres/evacuation/{centreid}/{uid}/{tkn}")
	Call<EvacuationEntity> getEvacuationPlan(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("centres/evacuation/update")
	Call<BaseEntity> updateEvacuationPlan(@Body JsonObject json);
	@POST("media/activity/track")
	Call<BaseEntity> trackMediaActivity(@Body JsonObject json);
	/**
	 * The URL order is postId, centreid, uid, tkn, while the parameters run user, token, centre,
	 * post. Name binding puts each value in its place.
	 */
	@GET("media/getdetails/{postId}/{centreid}/{uid}/{tkn}")
	Call<MediaEntity> getMediaDetails(@Path("uid") String userId, @Path("tkn") String token, @Path("centreid") String centreId, @Path("postId") String postId);
	@GET("media/nottagged/{centreId}/{uid}/{tkn}")
	Call<List<UserEntity>> getUntaggedMedia(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * A GET of related posts parsed into BaseEntity. getRelatedPosts below posts a body to
	 * "posts/related" and parses a MediaEntity list instead.
	 */
	@GET("media/getrelatedposts/{postId}/{centreid}/{uid}/{tkn}")
	Call<BaseEntity> getRelatedMediaPosts(@Path("postId") String postId, @Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("media/activity/likecomment")
	Call<BaseEntity> likeMediaComment(@Body JsonObject json);
	@POST("media/post/pin")
	Call<BaseEntity> pinMediaPost(@Body JsonObject postBody);
	@POST("media/post/delete")
	Call<BaseEntity> deleteMediaPost(@Body JsonObject postBody);
	@POST("media/comments/delete")
	Call<BaseEntity> deleteMediaComment(@Body JsonObject json);
	@POST("media/post/update")
	Call<BaseEntity> updateMediaPost(@Body JsonObject json);
	/**
	 * This like request is parsed into MediaEntity rather than BaseEntity, so the caller receives
	 * the post in parsed form.
	 */
	@POST("media/activity/like")
	Call<MediaEntity> likeMediaActivity(@Body JsonObject json);
	/**
	 * Sends only the centre id, with no user id or token.
	 */
	@GET("media/checklimit/{centreid}")
	Call<BaseEntity> getMediaCheckLimit(@Path("centreid") String centreId);
	@POST("media/post")
	Call<BaseEntity> addMediaPost(@Body JsonObject json);
	/**
	 * A read done as a POST: the query goes in the body and the reply is a list.
	 */
	@POST("posts/related")
	Call<List<MediaEntity>> getRelatedPosts(@Body JsonObject json);
	@POST("notifications/post/mute")
	Call<BaseEntity> muteNotificationPost(@Body JsonObject json);
	@POST("notifications/push")
	Call<BaseEntity> pushNotification(@Body JsonObject postBody);
	/**
	 * filter comes after the page values, so limit 20, skip 0 and filter "x" gives ".../20/0/x".
	 */
	@GET("staff/messageboard/{centreId}/{uid}/{tkn}/{limit}/{skip}/{filter}")
	Call<ResponseBody> getMessageBoard(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("limit") int limit, @Path("skip") int skip, @Path("filter") String filter);
	@GET("staff/messageboard/message/{centreId}/{uid}/{tkn}/{messageId}")
	Call<MediaEntity> getMessageBoardMessage(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("messageId") String postId);
	@POST("staff/messageboard/add")
	Call<BaseEntity> addMessageBoardPost(@Body JsonObject json);
	@POST("staff/messageboard/like")
	Call<BaseEntity> likeMessageBoardPost(@Body JsonObject postBody);
	@POST("staff/messageboard/delete")
	Call<BaseEntity> deleteMessageBoardPost(@Body JsonObject json);
	@POST("staff/messageboard/comment")
	Call<BaseEntity> addMessageBoardComment(@Body JsonObject json);
	@POST("staff/messageboard/comment/delete")
	Call<BaseEntity> deleteMessageBoardComment(@Body JsonObject json);
	@GET("staff/documents/{centreId}/{uid}/{tkn}")
	Call<List<SettingEntity>> getStaffDocuments(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("staff/documents/acknowledge")
	Call<BaseEntity> acknowledgeStaffDocuments(@Body JsonObject json);
	@POST("staff/documents/feedback")
	Call<BaseEntity> addStaffDocumentFeedback(@Body JsonObject postBody);
	@GET("staff/reflections/get/{centreId}/{uid}/{tkn}")
	Call<List<ReflectionEntity>> getReflections(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("staff/reflection/update")
	Call<BaseEntity> updateReflection(@Body JsonObject json);
	@POST("staff/reflection/add")
	Call<BaseEntity> addReflection(@Body JsonObject json);
	/**
	 * The URL order is uid, tkn, then centreId last.
	 */
	@GET("staff/responsibleperson/{uid}/{tkn}/{centreId}")
	Call<ResponseBody> getResponsiblePerson(@Path("uid") String userId, @Path("tkn") String token, @Path("centreId") String centreId);
	/**
	 * startDate is placed into the path unchanged.
	 */
	@GET("staff/timesheet/{centreId}/{uid}/{tkn}/{startDate}")
	Call<ResponseBody> getTimesheet(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("startDate") String startDate);
	/**
	 * weekStarting is the last segment, and the reply is parsed into RosterEntity items.
	 */
	@GET("staff/roster/{centreId}/{uid}/{tkn}/{weekStarting}")
	Call<List<RosterEntity>> getRoster(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("weekStarting") String weekStarting);
	@POST("staff/status/update")
	Call<BaseEntity> updateStaffStatus(@Body JsonObject json);
	@GET("staff/diary/{centreId}/{uid}/{tkn}")
	Call<ResponseBody> getStaffDiary(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	// The staff diary's add screen (AddStaffDiaryActivity).
	@POST("staff/diary/add")
	Call<BaseEntity> addStaffDiary(@Body JsonObject json);
	/** A task marked completed: {"diary":{Id, TaskCompleted}} answers "updated". */
	@POST("staff/diary/update")
	Call<BaseEntity> updateStaffDiary(@Body JsonObject json);
	/**
	 * Like getStaffDocuments, this parses into SettingEntity items.
	 */
	@GET("staff/personaldocuments/{centreId}/{uid}/{tkn}")
	Call<List<SettingEntity>> getPersonalDocuments(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("staff/personaldocuments/add")
	Call<BaseEntity> addPersonalDocument(@Body JsonObject postBody);

	// Requests of the shared click dispatchers and the screens they open.
	@POST("market/comment")
	Observable<BaseEntity> marketComment(@Body JsonObject json);
	/** A new buy/swap/sell item: {"message":{Title,Post,Price,Category,MediaUrl,UserId,...}} answers "item_added". */
	@POST("market/add")
	Observable<BaseEntity> addMarketItem(@Body JsonObject json);
	/**
	 * Returns an Observable, so the status change is sent only when subscribed.
	 */
	@POST("hazardlogs/status")
	Observable<BaseEntity> hazardLogsStatus(@Body JsonObject json);
	/** A new hazard log (ElteRexAddActivity): {"log":{...}}. */
	@POST("hazardlogs/add")
	Call<BaseEntity> addHazardLog(@Body JsonObject json);
	/**
	 * Returns a Gson JsonArray, so the reply must be a JSON array, and reading its elements is
	 * left to the caller.
	 */
	@GET("hazardlogs/{centreId}/{uid}/{tkn}")
	Call<com.google.gson.JsonArray> getHazardLogs(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * Returns a Single, which emits one BaseEntity or an error once subscribed.
	 */
	@POST("library/add")
	io.reactivex.Single<BaseEntity> addBook(@Body JsonObject json);
	@POST("forms/submit")
	Call<BaseEntity> submitForm(@Body JsonObject json);
	@POST("documents/responses/staff")
	Call<BaseEntity> submitStaffResponses(@Body JsonObject json);
	@POST("documents/responses/user")
	Call<BaseEntity> submitUserResponses(@Body JsonObject json);
	@POST("feedback/qip")
	Call<BaseEntity> sendQipFeedback(@Body JsonObject json);
	@POST("feedback/user")
	Call<BaseEntity> sendUserFeedback(@Body JsonObject json);
	@POST("feedback/staff")
	Call<BaseEntity> sendStaffFeedback(@Body JsonObject json);
	@POST("feedback/curriculum")
	Call<BaseEntity> sendCurriculumFeedback(@Body JsonObject json);
	/**
	 * Lists posts through a POST: the query goes in the body and the reply is parsed into
	 * MediaEntity items, unlike getMessageBoard, which uses GET path segments.
	 */
	@POST("staff/messageboard/list")
	Observable<List<MediaEntity>> loadMessages(@Body JsonObject json);
	@POST("children/attendance/sign")
	Call<BaseEntity> signChildAttendance(@Body JsonObject json);

	/** Sign-in with email and password: {"user":{Email,Password}} answers the user with its Token. */
	@POST("users/login")
	Call<UserEntity> login(@Body JsonObject json);

	/** Sign-in by PIN: {"user":{Pin,CentreId}} answers the user the PIN belongs to. */
	@POST("users/login/pin")
	Call<UserEntity> loginByPin(@Body JsonObject json);

	// Requests of the parent and centre screens (casual days, excursion, family, library, documents, boards).
	@GET("bookings/casualusers/{centreId}/{uid}/{tkn}")
	io.reactivex.Single<List<UserEntity>> getCasualUsers(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * Returns an Observable, unlike addCasualDay, which returns a Call.
	 */
	@POST("bookings/casualday/cancel")
	Observable<BaseEntity> cancelCasual(@Body JsonObject json);
	/**
	 * excursionId sits between the centre and the user id. The reply is a list of DiaryEntity even
	 * for one excursion.
	 */
	@GET("children/excursions/{centreId}/{excursionId}/{uid}/{tkn}")
	Observable<List<DiaryEntity>> getExcursionDetail(@Path("centreId") String centreId, @Path("excursionId") String excursionId, @Path("uid") String userId, @Path("tkn") String token);
	/** A parent's excursions (the Forms section of the parent menu, DiaryMenuLoader). */
	@GET("children/getexcursions/{centreId}/{uid}/{tkn}")
	Observable<List<DiaryEntity>> getParentExcursions(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/** The centre's dynamic forms (the Forms section of the parent menu). */
	@GET("centres/forms/{centreId}/{uid}/{tkn}")
	Observable<List<au.com.dortelio.entity.FormBuilderEntity>> getCentreForms(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/** A parent's loyalty points: Result is the points text (the loyalty section of the parent menu). */
	@GET("centres/loyaltypoints/{centreId}/{uid}/{tkn}")
	Observable<BaseEntity> getLoyaltyPoints(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * The invitation data travels only in the body, and the Observable sends it on subscription.
	 */
	@POST("parents/family/invite")
	Observable<BaseEntity> inviteFamilyMember(@Body JsonObject json);
	/**
	 * Parsed as one UserEntity, not a list.
	 */
	@GET("parents/details/{centreId}/{uid}/{tkn}")
	Observable<UserEntity> getParentDetails(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("parents/details/update")
	Observable<BaseEntity> updateParentDetails(@Body JsonObject json);
	/**
	 * The arguments run user, token, centre, but the URL puts centreId first. The result is
	 * wrapped in ListResultEntity of strings.
	 */
	@GET("library/categories/{centreId}/{uid}/{tkn}")
	Observable<au.com.dortelio.entity.ListResultEntity<String>> getLibraryCategories(@Path("uid") String userId, @Path("tkn") String token, @Path("centreId") String centreId);
	/**
	 * sortBy binds to the placeholder "sort", and limit precedes skip: limit 10 with skip 0 ends
	 * the path ".../10/0".
	 */
	@GET("library/get/{centreId}/{uid}/{tkn}/{category}/{sort}/{limit}/{skip}")
	Observable<au.com.dortelio.entity.ListResultEntity<au.com.dortelio.entity.LibraryEntity>> getLibraryItems(@Path("uid") String userId, @Path("tkn") String token, @Path("centreId") String centreId, @Path("category") String category, @Path("sort") String sortBy, @Path("limit") int limit, @Path("skip") int skip);
	/**
	 * bookId is the last segment, and the reply is parsed as one LibraryEntity.
	 */
	@GET("library/details/{centreId}/{uid}/{tkn}/{bookId}")
	Observable<au.com.dortelio.entity.LibraryEntity> getLibraryItem(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("bookId") String bookId);
	/**
	 * The review goes in the body, and each subscription sends it again.
	 */
	@POST("library/review")
	Observable<BaseEntity> reviewLibraryItem(@Body JsonObject json);
	/** The centre's useful documents (the parents' document list). */
	@GET("centre/documents/{centreId}/{uid}/{tkn}")
	Call<List<SettingEntity>> getCentreDocuments(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * docId sits between the centre and the user id, and the reply is a list even for one
	 * document.
	 */
	@GET("documents/get/{centreId}/{docId}/{uid}/{tkn}")
	Observable<List<SettingEntity>> getDocumentDetail(@Path("centreId") String centreId, @Path("docId") String docId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * Returns a Single, so the board list arrives as one value or an error.
	 */
	@GET("boards/get/{centreId}/{uid}/{tkn}/{filter}")
	io.reactivex.Single<List<au.com.dortelio.entity.BoardEntity>> fetchBoards(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("filter") String filter);
	/**
	 * boardId is the last segment, and the reply is parsed as one BoardEntity.
	 */
	@GET("boards/details/{centreId}/{uid}/{tkn}/{boardId}")
	Observable<au.com.dortelio.entity.BoardEntity> getBoardDetails(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("boardId") String boardId);
	/**
	 * Like updateBoard below, it sends its data only in the body and runs on subscription.
	 */
	@POST("boards/add")
	Observable<BaseEntity> addBoard(@Body JsonObject json);
	@POST("boards/update")
	Observable<BaseEntity> updateBoard(@Body JsonObject json);
	/** Deletes a card: {"card":{CentreId,UserId,Token,CardId}}; the result is "card_deleted". */
	@POST("boards/card/delete")
	Observable<BaseEntity> postCard(@Body JsonObject json);
	/** Adds (no CardId) or updates a card: {"card":{...}}; the result is "card_added" or "card_updated". */
	@POST("boards/card/save")
	Observable<BaseEntity> saveCard(@Body JsonObject json);
	/** A new staff meeting: {"meeting":{CentreId,UserId,Token,Title,Date,Description,MediaUrl}}; the result is "meeting_added". */
	@POST("staff/meetings/add")
	Observable<BaseEntity> addStaffMeeting(@Body JsonObject json);
	/** The centre's staff meetings (list screen StaffMeetingActivity). */
	@GET("staff/meetings/{centreId}/{uid}/{tkn}")
	Call<com.google.gson.JsonArray> getStaffMeetings(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/** Centre news for one audience (type "parent" or "staff"): Title, Post, MediaUrl. */
	@GET("news/get/{centreId}/{uid}/{tkn}/{type}")
	Observable<List<MediaEntity>> getNews(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("type") String type);
	/** Buy/swap/sell items of a category ("-" for all): Title, Post (description), MediaUrl, Username. */
	@GET("market/get/{centreId}/{uid}/{tkn}/{category}/{limit}/{skip}")
	Observable<List<MediaEntity>> getMarketListings(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("category") String category, @Path("limit") int limit, @Path("skip") int skip);

	/** Children signed in (attendance mode, parent, staff): {"checkin":{ChildId "12,15",SignatureIn,SignInParentId,SignInParent,...}}. */
	@POST("children/checkin")
	Call<BaseEntity> checkIn(@Body JsonObject json);

	/** Children signed out: {"checkout":{ChildId,SignatureOut,SignOutParentId,SignOutParent,...}}. */
	@POST("children/checkout")
	Call<BaseEntity> checkOut(@Body JsonObject json);

	/** Children moved to a room for a day (staff, attendances page): {"room":{Token,StaffId,CentreId,RoomId,Date,ChildId "12,15"}}. */
	@POST("children/room/update")
	Call<BaseEntity> changeChildrenRoom(@Body JsonObject json);

	/** {"notification":{Id ("all" for every one),UserId,Token,CentreId}}. */
	@POST("notifications/read")
	Observable<BaseEntity> readNotification(@Body JsonObject json);

	/**
	 * Pairs with readNotification and takes the same body envelope, so the id and credentials go
	 * in the JSON.
	 */
	@POST("notifications/delete")
	Observable<BaseEntity> deleteNotification(@Body JsonObject json);

	/** {"user":{Id,Token,Email?,CentreId,Password|Pin,UserType}}; the result is "updated" or "pin_error". */
	@POST("users/resetpassword")
	Call<BaseEntity> resetPassword(@Body JsonObject json);

	// Requests of the injury, child, task and access screens; paths follow their siblings.
	@GET("tasks/injuryreport/get/{centreId}/{uid}/{tkn}/{id}")
	Observable<List<InjuryEntity>> getInjury(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("id") String id);
	/**
	 * A Single of BaseEntity. The viewed flag is posted when the Single is subscribed.
	 */
	@POST("tasks/injuryreport/viewed")
	io.reactivex.Single<BaseEntity> markIncidentViewed(@Body JsonObject json);
	/**
	 * childId is the first parameter, but the URL places centreId first and childId second.
	 */
	@GET("children/parents/{centreId}/{childId}/{uid}/{tkn}")
	Observable<List<UserEntity>> getParentsByChild(@Path("childId") String childId, @Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * childId sits between the centre and the user id, as in getDevMilestones.
	 */
	@GET("children/devsummaries/{centreId}/{childId}/{uid}/{tkn}")
	Observable<List<au.com.dortelio.entity.DevelopmentalSummaryEntity>> getDevelopmentalSummaries(@Path("centreId") String centreId, @Path("childId") String childId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * childId comes last in this URL, after the token.
	 */
	@GET("tasks/privatenotes/{centreId}/{uid}/{tkn}/{childId}")
	Observable<List<ReportEntity>> getPrivateNotes(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("childId") String childId);
	/**
	 * The room id comes last, and the reply is parsed into ReportEntity items.
	 */
	@GET("tasks/sleepcheck/{centreId}/{uid}/{tkn}/{roomId}")
	Observable<List<ReportEntity>> getSleepChecks(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("roomId") String roomId);
	/**
	 * date precedes roomId in the URL, and both are sent exactly as passed.
	 */
	@GET("tasks/reports/{centreId}/{uid}/{tkn}/{date}/{roomId}")
	Observable<List<ReportEntity>> getReports(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("date") String date, @Path("roomId") String roomId);
	/**
	 * The reading goes in the body, and each subscription posts it again.
	 */
	@POST("tasks/temperature/update")
	Observable<BaseEntity> addTemperature(@Body JsonObject json);
	/**
	 * A Call, unlike the Observable parent requests nearby, so it waits for execute or enqueue.
	 */
	@POST("parents/requestaccess")
	Call<BaseEntity> requestAccess(@Body JsonObject json);
	/**
	 * Returns an Observable that posts the attendance on subscription and reports a non-2xx status
	 * as an error.
	 */
	@POST("staff/meetings/attendance")
	Observable<BaseEntity> updateMeetingAttendance(@Body JsonObject json);
}
