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

import dk.Call;

import java.util.List;

import ql.ApiResponse;

import tm.ApiCall;

import wm.Body;
import wm.GET;
import wm.POST;
import wm.Path;

/** Endpoints of the backend API. */
public interface ApiService {

	/**
	 * Device sign-in and sign-out carry their data in the JSON body rather than in path segments.
	 */
	@POST("parents/device/signin")
	ApiCall<BaseEntity> signInParentDevice(@Body JsonObject json);

	@POST("parents/device/signout")
	ApiCall<BaseEntity> signOutParentDevice(@Body JsonObject json);

	@GET("visitors/get/{centreid}/{uid}/{tkn}")
	ApiCall<List<UserEntity>> getVisitors(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);

	/**
	 * Returns Call rather than ApiCall, so callers use that type's own API for this request.
	 */
	@GET("bookings/booked/{centreId}/{uid}/{tkn}")
	Call<List<CasualEntity>> getBookedCasuals(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

	/**
	 * Also returns Call rather than ApiCall, like getBookedCasuals.
	 */
	@GET("bookings/waitlist/{centreId}/{uid}/{tkn}")
	Call<List<CasualEntity>> getWaitlistBookings(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);

	@POST("curriculum/updatecompleted")
	ApiCall<BaseEntity> updateCurriculumCompleted(@Body JsonObject json);
	@POST("newsletter/track")
	ApiCall<BaseEntity> trackNewsletter(@Body JsonObject json);
	@POST("visitors/log")
	ApiCall<BaseEntity> logVisitor(@Body JsonObject json);
	@POST("bookings/casualday")
	ApiCall<BaseEntity> addCasualDay(@Body JsonObject json);
	/**
	 * The trailing slash is part of the request path as written. The GET with the same prefix
	 * takes centre, user and token segments instead.
	 */
	@POST("bookings/waitlist/")
	ApiCall<BaseEntity> addWaitlistBooking(@Body JsonObject json);
	@POST("waitlist/add")
	ApiCall<BaseEntity> addToWaitlist(@Body JsonObject json);
	@GET("children/get/{centreId}/{uid}/{tkn}")
	ApiCall<List<UserEntity>> getChildren(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("children/getcheckin/{uid}/{tkn}")
	ApiCall<List<UserEntity>> getCheckedInChildren(@Path("uid") String userId, @Path("tkn") String token);
	@GET("children/getbyparent/{centreId}/{uid}/{tkn}")
	ApiCall<List<UserEntity>> getChildrenByParent(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("children/search/{centreId}/{uid}/{tkn}/{searchfor}")
	ApiCall<ApiResponse> searchChildren(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("searchfor") String searchFor);
	@POST("children/nonattendance")
	ApiCall<BaseEntity> addNonAttendance(@Body JsonObject json);
	@POST("children/handover/add")
	ApiCall<BaseEntity> addChildHandover(@Body JsonObject json);
	@GET("children/getdailydiary/{centreid}/{uid}/{tkn}")
	ApiCall<List<DiaryEntity>> getChildDailyDiary(@Path("centreid") String centreId, @Path("tkn") String token, @Path("uid") String userId);
	/**
	 * The child id sits between the centre id and the user id in this URL.
	 */
	@GET("children/documents/{centreId}/{childId}/{uid}/{tkn}")
	ApiCall<List<InfoEntity>> getChildDocuments(@Path("centreId") String centreId, @Path("childId") String childId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("children/tags/{centreId}/{uid}/{tkn}")
	ApiCall<ApiResponse> getChildTags(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("children/medication/add")
	ApiCall<BaseEntity> addChildMedication(@Body JsonObject json);
	@GET("children/medication/{centreid}/{uid}/{tkn}/{childId}")
	ApiCall<List<MedicationEntity>> getChildMedications(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("childId") String childId);
	/**
	 * The record id travels in the URL while the changed fields go in the JSON body.
	 */
	@POST("children/medication/update/{id}")
	ApiCall<BaseEntity> updateChildMedication(@Body JsonObject json, @Path("id") String id);
	@POST("children/immunisation/add")
	ApiCall<BaseEntity> addImmunisation(@Body JsonObject json);
	@POST("children/excursions/update")
	ApiCall<BaseEntity> updateExcursion(@Body JsonObject json);
	@GET("children/goals/{centreId}/{uid}/{tkn}/{childId}")
	ApiCall<List<GarnoToEntity>> getChildGoals(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("childId") String childId);
	/**
	 * The child id comes before the user id and token in this URL.
	 */
	@GET("children/devmilestones/{centreId}/{childId}/{uid}/{tkn}")
	ApiCall<List<String>> getDevMilestones(@Path("centreId") String centreId, @Path("childId") String childId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
	ApiCall<ApiResponse> getDailyStats(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("childId") String childId, @Path("date") String date);
	/**
	 * Same URL as getDailyStats and getChildDailyStats. The one response is decoded into
	 * NappyChangePopupEntity here, so only the fields this type declares are read.
	 */
	@GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
	ApiCall<NappyChangePopupEntity> getNappyChangePopup(@Path("centreId") String centreId, @Path("uid") String userId,
			@Path("tkn") String token, @Path("childId") String childId, @Path("date") String date);
	/**
	 * Third binding of the dailystats URL, this time decoded as ChildDetailEntity. A change to
	 * that endpoint's response shape affects all three methods.
	 */
	@GET("children/dailystats/{centreId}/{uid}/{tkn}/{childId}/{date}")
	ApiCall<ChildDetailEntity> getChildDailyStats(@Path("centreId") String centreId, @Path("uid") String userId,
			@Path("tkn") String token, @Path("childId") String childId, @Path("date") String date);
	/**
	 * The URL starts with filterBy, but filterBy is the second parameter. Skip comes before limit
	 * here, which is the reverse of the timeline and notification endpoints, so check the order at
	 * each call site.
	 */
	@GET("children/attendances/{filterBy}/{centreId}/{childId}/{uid}/{tkn}/{skip}/{limit}")
	ApiCall<List<ReportEntity>> getChildAttendances(@Path("centreId") String centreId, @Path("filterBy") String filterBy, @Path("childId") String childId, @Path("uid") String userId, @Path("tkn") String token, @Path("skip") int skip, @Path("limit") int limit);
	@GET("parents/children/attendances/{centreId}/{uid}/{tkn}/{attendanceDate}")
	ApiCall<List<ReportEntity>> getParentChildrenAttendances(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("attendanceDate") String attendanceDate);
	@POST("children/attendance/update")
	ApiCall<BaseEntity> updateChildAttendance(@Body JsonObject postBody);
	/**
	 * centreid is first in the URL but third in the parameter list. Limit precedes skip in both,
	 * for example limit 20, skip 40 fetches the third page of 20.
	 */
	@GET("timeline/getfiltered/{centreid}/{uid}/{tkn}/{filterby}/{limit}/{skip}")
	ApiCall<ApiResponse> getFilteredTimeline(@Path("uid") String userId, @Path("tkn") String token, @Path("centreid") String centreId, @Path("filterby") String filterBy, @Path("limit") int limit, @Path("skip") int skip);
	/**
	 * Same argument layout as getFilteredTimeline: user, token, centre, then limit before skip.
	 */
	@GET("timeline/getcollage/{centreid}/{uid}/{tkn}/{limit}/{skip}")
	ApiCall<List<MediaEntity>> getTimelineCollage(@Path("uid") String userId, @Path("tkn") String token, @Path("centreid") String centreId, @Path("limit") int limit, @Path("skip") int skip);
	@GET("notifications/staff/{centreid}/{uid}/{tkn}/{limit}/{skip}")
	ApiCall<List<NotificationEntity>> getStaffNotifications(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("limit") int limit, @Path("skip") int skip);
	@GET("notifications/get/{centreid}/{uid}/{tkn}/{notificationType}/{limit}/{skip}")
	ApiCall<ApiResponse> getNotifications(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("notificationType") String notificationType, @Path("limit") int limit, @Path("skip") int skip);
	@POST("media/comments")
	ApiCall<BaseEntity> addMediaComment(@Body JsonObject jsonObject);
	@GET("bookings/vacancy/{centreId}/{uid}/{tkn}/{filter}/{weekStarting}")
	ApiCall<List<DayAvailabilityEntity>> getVacancyAvailability(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("filter") String filter, @Path("weekStarting") String weekStarting);
	@POST("curriculum/stafffeedback")
	ApiCall<BaseEntity> addStaffCurriculumFeedback(@Body JsonObject json);
	@GET("curriculum/getdetails/{centreId}/{userId}/{token}/{programId}")
	ApiCall<List<ProgramEntity>> getProgramDetails(@Path("centreId") String centreId, @Path("userId") String userId, @Path("token") String token, @Path("programId") String programId);
	@POST("curriculum/updatefamilyfeedback")
	ApiCall<BaseEntity> updateFamilyFeedback(@Body JsonObject json);
	/**
	 * Placeholders are userId and token here too, not uid and tkn.
	 */
	@GET("curriculum/get/{centreId}/{userId}/{token}/{filter}")
	ApiCall<List<DiaryEntity>> getCurriculumDiary(@Path("centreId") String centreId, @Path("userId") String userId, @Path("token") String token, @Path("filter") String filter);
	/**
	 * Year and month are passed as strings and placed in the path as given.
	 */
	@GET("events/get/{year}/{month}/{centreid}/{uid}/{tkn}")
	ApiCall<ApiResponse> getEvents(@Path("year") String year, @Path("month") String month, @Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("events/getpdf/{centreid}/{uid}/{tkn}")
	ApiCall<List<CalendarEntity>> getEventsPdf(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("events/getbyid/{centreid}/{uid}/{tkn}/{eventid}")
	ApiCall<List<CalendarEntity>> getEventById(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("eventid") String eventId);
	@POST("events/rsvp")
	ApiCall<BaseEntity> rsvpEvent(@Body JsonObject json);
	@GET("staff/location/{centreId}/{uid}/{tkn}")
	ApiCall<List<UserEntity>> getStaffLocations(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * Argument order is staff id, token, centre id, following the URL rather than the centre,
	 * user, token order most calls use.
	 */
	@GET("staff/centrestatus/{staffId}/{tkn}/{centreId}")
	ApiCall<BaseEntity> getStaffCentreStatus(@Path("staffId") String staffId, @Path("tkn") String token, @Path("centreId") String centreId);
	@POST("staff/children/checkin")
	ApiCall<BaseEntity> checkInChild(@Body JsonObject json);
	@POST("staff/children/checkout")
	ApiCall<BaseEntity> checkOutChild(@Body JsonObject json);
	@POST("centres/qip/feedback")
	ApiCall<BaseEntity> addQipFeedback(@Body JsonObject json);
	@POST("centres/reenrolment/add")
	ApiCall<BaseEntity> addReenrolment(@Body JsonObject json);
	@POST("centres/policies/feedback")
	ApiCall<BaseEntity> addPolicyFeedback(@Body JsonObject json);
	@POST("staff/checkinout/pin")
	ApiCall<BaseEntity> signStaffInOutByPin(@Body JsonObject json);
	@POST("staff/checkinout/admin")
	ApiCall<BaseEntity> adminStaffCheckInOut(@Body JsonObject json);
	@POST("staff/rp/signin")
	ApiCall<BaseEntity> signInResponsiblePerson(@Body JsonObject json);
	@POST("tasks/sunscreen/update")
	ApiCall<BaseEntity> updateSunscreen(@Body JsonObject json);
	@POST("tasks/bottles/update")
	ApiCall<BaseEntity> updateBottleTask(@Body JsonObject postBody);
	@POST("tasks/injuryreport/add")
	ApiCall<BaseEntity> addInjuryReport(@Body JsonObject json);
	@POST("tasks/injuryreport/update")
	ApiCall<BaseEntity> updateInjuryReport(@Body JsonObject json);
	@POST("tasks/attendances/revert")
	ApiCall<BaseEntity> revertAttendance(@Body JsonObject json);
	@POST("tasks/attendances/secondentry")
	ApiCall<BaseEntity> addSecondEntryAttendance(@Body JsonObject json);
	@POST("tasks/attendances/update")
	ApiCall<BaseEntity> updateAttendances(@Body JsonObject json);
	@POST("tasks/notes/add")
	ApiCall<BaseEntity> addTaskNote(@Body JsonObject json);
	@POST("tasks/sunscreen/delete")
	ApiCall<BaseEntity> deleteSunscreen(@Body JsonObject json);
	/**
	 * The update path is the v2 sleep check variant.
	 */
	@POST("tasks/sleepcheck/updatev2")
	ApiCall<BaseEntity> updateSleepCheck(@Body JsonObject json);
	/**
	 * The delete also targets the v2 sleep check path.
	 */
	@POST("tasks/sleepcheck/deletev2")
	ApiCall<BaseEntity> deleteSleepCheck(@Body JsonObject json);
	@GET("tasks/dailyinformationbyroom/{centreId}/{roomId}/{uid}/{tkn}")
	ApiCall<ApiResponse> getDailyInformationByRoom(@Path("centreId") String centreId, @Path("roomId") String roomId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * Writes go to the v3 daily information path.
	 */
	@POST("tasks/dailyinformationv3/update")
	ApiCall<BaseEntity> updateDailyInformation(@Body JsonObject json);
	@GET("tasks/gettags/{centreId}/{uid}/{tkn}")
	ApiCall<UploadTagEntity> getUploadTags(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("tasks/allergies/{centreId}/{uid}/{tkn}")
	ApiCall<List<UserEntity>> getAllergies(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("tasks/centresincidentreports/{centreId}/{uid}/{tkn}/{status}")
	ApiCall<List<InjuryEntity>> getCentreIncidentReports(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("status") String status);
	@GET("tasks/injuryreport/child/{centreId}/{uid}/{tkn}/{childId}")
	ApiCall<List<InjuryEntity>> getChildInjuryReports(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("childId") String childId);
	@GET("tasks/nappychanges/{centreId}/{uid}/{tkn}/{roomId}")
	ApiCall<List<UserEntity>> getNappyChangesByRoom(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("roomId") String roomId);
	@POST("tasks/nappychanges/update")
	ApiCall<BaseEntity> updateNappyChanges(@Body JsonObject postBody);
	@POST("tasks/nappychanges/delete")
	ApiCall<BaseEntity> deleteNappyChange(@Body JsonObject postBody);
	@POST("tasks/bottles/delete")
	ApiCall<BaseEntity> deleteBottleTask(@Body JsonObject json);
	@POST("tasks/bottles/receipt")
	ApiCall<BaseEntity> addBottleReceipt(@Body JsonObject json);
	@GET("tasks/nappychangestoday/{centreId}/{uid}/{tkn}/{roomName}")
	ApiCall<List<ReportEntity>> getNappyChangesToday(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("roomName") String roomName);
	@GET("tasks/checklisttype/{centreId}/{uid}/{tkn}/{reportDate}")
	ApiCall<List<ChecklistEntity>> getChecklistByType(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("reportDate") String reportDate);
	@GET("tasks/checklistbydate/{centreId}/{uid}/{tkn}/{filter}/{date}")
	ApiCall<List<ChecklistEntity>> getChecklistByDate(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("filter") String filter, @Path("date") String date);
	@POST("tasks/checklist/update")
	ApiCall<BaseEntity> updateChecklist(@Body JsonObject json);
	@GET("tasks/sunscreen/report/{centreId}/{uid}/{tkn}")
	ApiCall<List<ReportEntity>> getSunscreenReport(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("tasks/getcustomtags/{centreId}/{uid}/{tkn}")
	ApiCall<List<OutcomeEntity>> getCustomTags(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("tasks/privatenotes/add")
	ApiCall<BaseEntity> addPrivateNote(@Body JsonObject json);
	@POST("centres/qip/update")
	ApiCall<BaseEntity> updateCentreQip(@Body JsonObject json);
	@GET("centres/qip/{centreid}/{uid}/{tkn}")
	ApiCall<QipEntity> getCentreQip(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("centres/reenrolment/get/{centreid}/{uid}/{tkn}")
	ApiCall<InfoEntity> getReenrolment(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	/**
	 * Same URL as getCentreInfo, decoded as a list of ConfigEntity. Only the centre id is sent,
	 * with no user id or token.
	 */
	@GET("centres/get/{centreId}")
	ApiCall<List<ConfigEntity>> getCentreConfig(@Path("centreId") String centreId);
	/**
	 * Same centres/get URL as getCentreConfig, decoded as a list of InfoEntity instead.
	 */
	@GET("centres/get/{centreId}")
	ApiCall<List<InfoEntity>> getCentreInfo(@Path("centreId") String centreId);
	@GET("centres/weather/{CentreId}/{location}")
	ApiCall<List<InfoEntity>> getCentreWeather(@Path("CentreId") String centreId, @Path("location") String location);
	@GET("centres/rooms/{centreId}/{uid}/{tkn}")
	ApiCall<ApiResponse> getCentreRooms(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("centres/policies/{centreId}/{uid}/{tkn}")
	ApiCall<List<SettingEntity>> getCentrePolicies(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("centres/usefulwebsites/{centreId}/{uid}/{tkn}")
	ApiCall<List<SettingEntity>> getUsefulWebsites(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("centre/documents/acknowledge")
	ApiCall<BaseEntity> acknowledgeCentreDocuments(@Body JsonObject json);
	@GET("centres/evacuation/{centreid}/{uid}/{tkn}")
	ApiCall<EvacuationEntity> getEvacuationPlan(@Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("centres/evacuation/update")
	ApiCall<BaseEntity> updateEvacuationPlan(@Body JsonObject json);
	@POST("media/activity/track")
	ApiCall<BaseEntity> trackMediaActivity(@Body JsonObject json);
	/**
	 * postId leads the URL but is the last parameter. The user, token and centre come first, in
	 * the same order as the timeline calls.
	 */
	@GET("media/getdetails/{postId}/{centreid}/{uid}/{tkn}")
	ApiCall<MediaEntity> getMediaDetails(@Path("uid") String userId, @Path("tkn") String token, @Path("centreid") String centreId, @Path("postId") String postId);
	@GET("media/nottagged/{centreId}/{uid}/{tkn}")
	ApiCall<List<UserEntity>> getUntaggedMedia(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("media/getrelatedposts/{postId}/{centreid}/{uid}/{tkn}")
	ApiCall<BaseEntity> getRelatedMediaPosts(@Path("postId") String postId, @Path("centreid") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("media/activity/likecomment")
	ApiCall<BaseEntity> likeMediaComment(@Body JsonObject json);
	@POST("media/post/pin")
	ApiCall<BaseEntity> pinMediaPost(@Body JsonObject postBody);
	@POST("media/post/delete")
	ApiCall<BaseEntity> deleteMediaPost(@Body JsonObject postBody);
	@POST("media/comments/delete")
	ApiCall<BaseEntity> deleteMediaComment(@Body JsonObject json);
	@POST("media/post/update")
	ApiCall<BaseEntity> updateMediaPost(@Body JsonObject json);
	/**
	 * Unlike the other like calls, this one decodes the reply as a MediaEntity.
	 */
	@POST("media/activity/like")
	ApiCall<MediaEntity> likeMediaActivity(@Body JsonObject json);
	/**
	 * Only the centre id is sent, with no user id or token.
	 */
	@GET("media/checklimit/{centreid}")
	ApiCall<BaseEntity> getMediaCheckLimit(@Path("centreid") String centreId);
	@POST("media/post")
	ApiCall<BaseEntity> addMediaPost(@Body JsonObject json);
	/**
	 * A POST that reads data: the filter travels in the JSON body and the matching posts come back
	 * as a list.
	 */
	@POST("posts/related")
	ApiCall<List<MediaEntity>> getRelatedPosts(@Body JsonObject json);
	@POST("notifications/post/mute")
	ApiCall<BaseEntity> muteNotificationPost(@Body JsonObject json);
	@POST("notifications/push")
	ApiCall<BaseEntity> pushNotification(@Body JsonObject postBody);
	/**
	 * Limit and skip come before the filter, which is the last segment.
	 */
	@GET("staff/messageboard/{centreId}/{uid}/{tkn}/{limit}/{skip}/{filter}")
	ApiCall<ApiResponse> getMessageBoard(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("limit") int limit, @Path("skip") int skip, @Path("filter") String filter);
	/**
	 * The messageId placeholder is filled from the parameter named postId.
	 */
	@GET("staff/messageboard/message/{centreId}/{uid}/{tkn}/{messageId}")
	ApiCall<MediaEntity> getMessageBoardMessage(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("messageId") String postId);
	@POST("staff/messageboard/add")
	ApiCall<BaseEntity> addMessageBoardPost(@Body JsonObject json);
	@POST("staff/messageboard/like")
	ApiCall<BaseEntity> likeMessageBoardPost(@Body JsonObject postBody);
	@POST("staff/messageboard/delete")
	ApiCall<BaseEntity> deleteMessageBoardPost(@Body JsonObject json);
	@POST("staff/messageboard/comment")
	ApiCall<BaseEntity> addMessageBoardComment(@Body JsonObject json);
	@POST("staff/messageboard/comment/delete")
	ApiCall<BaseEntity> deleteMessageBoardComment(@Body JsonObject json);
	@GET("staff/documents/{centreId}/{uid}/{tkn}")
	ApiCall<List<SettingEntity>> getStaffDocuments(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("staff/documents/acknowledge")
	ApiCall<BaseEntity> acknowledgeStaffDocuments(@Body JsonObject json);
	@POST("staff/documents/feedback")
	ApiCall<BaseEntity> addStaffDocumentFeedback(@Body JsonObject postBody);
	@GET("staff/reflections/get/{centreId}/{uid}/{tkn}")
	ApiCall<List<ReflectionEntity>> getReflections(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("staff/reflection/update")
	ApiCall<BaseEntity> updateReflection(@Body JsonObject json);
	@POST("staff/reflection/add")
	ApiCall<BaseEntity> addReflection(@Body JsonObject json);
	/**
	 * The URL order is uid, tkn, centreId, with the centre last.
	 */
	@GET("staff/responsibleperson/{uid}/{tkn}/{centreId}")
	ApiCall<ApiResponse> getResponsiblePerson(@Path("uid") String userId, @Path("tkn") String token, @Path("centreId") String centreId);
	@GET("staff/timesheet/{centreId}/{uid}/{tkn}/{startDate}")
	ApiCall<ApiResponse> getTimesheet(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("startDate") String startDate);
	@GET("staff/roster/{centreId}/{uid}/{tkn}/{weekStarting}")
	ApiCall<List<RosterEntity>> getRoster(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token, @Path("weekStarting") String weekStarting);
	@POST("staff/status/update")
	ApiCall<BaseEntity> updateStaffStatus(@Body JsonObject json);
	@GET("staff/diary/{centreId}/{uid}/{tkn}")
	ApiCall<ApiResponse> getStaffDiary(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@GET("staff/personaldocuments/{centreId}/{uid}/{tkn}")
	ApiCall<List<SettingEntity>> getPersonalDocuments(@Path("centreId") String centreId, @Path("uid") String userId, @Path("tkn") String token);
	@POST("staff/personaldocuments/add")
	ApiCall<BaseEntity> addPersonalDocument(@Body JsonObject postBody);
}
