/*
 * Declares the app's remote HTTP API as a Retrofit interface, covering login and account calls,
 * course and lesson listings, listening-progress reports, questions and replies, class plans,
 * agent devices, version checks and file downloads. Each method's annotations fix the verb, the
 * full URL, any static headers and how each argument is encoded: as a URL query, a multipart part,
 * a form field, a header or a converter-serialized body. The call site therefore only supplies
 * values. Every annotated path is an absolute URL, so requests go to the hosts written here;
 * submitPaperByUrl and downloadFile instead take their address from the caller. All methods except
 * getSts are suspend functions that return the decoded body directly, and nullable arguments are
 * left out of the request when null, which is how callers omit optional fields.
 */
package com.dalbevel.api

import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.model.AddQuestionResult
import com.dalbevel.model.AdvertData
import com.dalbevel.model.AgentDeviceInfo
import com.dalbevel.model.AppBanner
import com.dalbevel.model.AreaList
import com.dalbevel.model.AskAndReply
import com.dalbevel.model.CheckCustomizedExam
import com.dalbevel.model.ClassicQuestion
import com.dalbevel.model.CourseLessonsData
import com.dalbevel.model.CourseLevelInfoData
import com.dalbevel.model.CourseList
import com.dalbevel.model.CourseSegmentsData
import com.dalbevel.model.DownloadJD100
import com.dalbevel.model.EnrollYearNow
import com.dalbevel.model.GiftCourseInfo
import com.dalbevel.model.GiftCourseToken
import com.dalbevel.model.IsAutoWrongBook
import com.dalbevel.model.LatestListenLesson
import com.dalbevel.model.ListenRecTime
import com.dalbevel.model.LoginLimit
import com.dalbevel.model.LoginQrInfo
import com.dalbevel.model.MyAsk
import com.dalbevel.model.NewReplyData
import com.dalbevel.model.PayCourseInfo
import com.dalbevel.model.PersonalizedSetting
import com.dalbevel.model.PlanComplete
import com.dalbevel.model.Questionnaire
import com.dalbevel.model.ScanResultData
import com.dalbevel.model.School
import com.dalbevel.model.SectionAsk
import com.dalbevel.model.SelectCondition
import com.dalbevel.model.ServerTime
import com.dalbevel.model.ShareCode
import com.dalbevel.model.ShareLink
import com.dalbevel.model.ShowEvaluationTimes
import com.dalbevel.model.SigninBean
import com.dalbevel.model.SigninStateBean
import com.dalbevel.model.Sts
import com.dalbevel.model.StudyYear
import com.dalbevel.model.TaobaoTime
import com.dalbevel.model.TempToken
import com.dalbevel.model.User
import com.dalbevel.model.UserPerm
import com.dalbevel.model.UserPlanData
import com.dalbevel.model.VersionInfo
import com.dalbevel.model.WeChatBindState
import com.dalbevel.model.courseplan.AnswerTeacherInfo
import com.dalbevel.model.courseplan.AppliedCourse
import com.dalbevel.model.courseplan.CanApplyTrainings
import com.dalbevel.model.courseplan.CanMakeUpPeriodBean
import com.dalbevel.model.courseplan.ChangeStudyContentBean
import com.dalbevel.model.courseplan.CoursePlanApplyCheck
import com.dalbevel.model.courseplan.CoursePlanApplyInfo
import com.dalbevel.model.courseplan.CoursePlanChangePeriodInfo
import com.dalbevel.model.courseplan.CoursePlanChangeResult
import com.dalbevel.model.courseplan.CoursePlanChangeSaleInfo
import com.dalbevel.model.courseplan.CoursePlanData
import com.dalbevel.model.courseplan.CoursePlanRankingList
import com.dalbevel.model.courseplan.CoursePlanSaleInfo
import com.dalbevel.model.courseplan.CoursePlanStudentProtector
import com.dalbevel.model.courseplan.CoursePlanTeacher
import com.dalbevel.model.courseplan.HasQuestionnaireResult
import com.dalbevel.model.courseplan.PlanCase
import com.dalbevel.model.courseplan.PlanExamList
import com.dalbevel.model.courseplan.ProxyApplyGrade
import com.dalbevel.model.courseplan.SelectCatalogBean
import com.dalbevel.model.courseplan.ShowJDLInfo
import com.dalbevel.model.courseplan.StudentMarkedCoursePlanClass
import com.dalbevel.model.courseplan.StudyLevel
import com.dalbevel.model.courseplan.TrainingCatalog
import com.dalbevel.model.courseplan.TrainingInfo
import com.dalbevel.model.courseplan.apply.ApplySubmitList
import com.dalbevel.model.courseplanvideo.CoursePlanRoomData
import com.dalbevel.model.courseplanvideo.CoursePlanRoomTime
import com.dalbevel.model.courseplanvideo.Message
import com.dalbevel.model.video.PaperTest
import com.dalbevel.model.video.SectionData
import com.dalbevel.model.video.SectionKey
import com.dalbevel.model.video.VideoHost

import java.util.ArrayList

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit implements this interface with a dynamic proxy when it is passed to Retrofit.create.
 * Kotlin default argument values are filled in before the proxy sees the call, so the defaults
 * below are exactly what goes on the wire when a caller leaves them out.
 */
interface JdApiService {

    /**
     * Sends no arguments of its own and decodes into User, the same type the login methods return.
     */
    @GET("https://api.lessons.example/uc/v1/getUserInfo")
    suspend fun getUserInfo(): User

    /**
     * Both static headers are always sent. The caller's token goes in the multipart part named
     * access_token even though the Kotlin parameter is called qrcode_secret, so change the part
     * key, not the parameter name, to change what the server receives.
     */
    @Headers("source:app-android-jdkt", "sourceType:1005")
    @POST("https://api.lessons.example/uc/v1/appPhoneLogin")
    @Multipart
    suspend fun loginByAccessToken(
        @Part("access_token") qrcode_secret: String,
        @Part("invite_code") invite_code: String
    ): User

    /**
     * A null level is dropped from the query string, while deviceType falls back to 2 when
     * omitted. For example, getSectionKeyList(playId = "p", authType = 1, authId = 3, deviceHd =
     * "h", level = null, examId = "e") sends deviceType=2 and no level key.
     */
    @GET("https://api.lessons.example/istudy/v3/getPlayAuth")
    suspend fun getSectionKeyList(
        @Query("playId") playId: String,
        @Query("authType") authType: Int,
        @Query("authId") authId: Int,
        @Query("deviceType") deviceType: Int = 2,
        @Query("deviceHd") deviceHd: String,
        @Query("level") level: Int?,
        @Query("examId") examId: String
    ): List<SectionKey>

    /**
     * Uses the same playId, level and examId keys as getSectionKeyList, plus playType and
     * playback. Only level may be null, and it is then omitted.
     */
    @GET("https://api.lessons.example/istudy/v2/course/getSectionList")
    suspend fun getSectionList(
        @Query("playId") playId: String,
        @Query("playType") playType: Int,
        @Query("level") level: Int?,
        @Query("playback") playback: Int,
        @Query("examId") examId: String
    ): List<SectionData>

    /**
     * topicType defaults to 1. reviewTime is the only nullable field and disappears from the URL
     * when null, while every other value is sent, even when it is zero. lessonRand is a Long, the
     * same type that startListen sends under that key.
     */
    @GET("https://api.lessons.example/istudy/v1/updateListenRec")
    suspend fun updateListen(
        @Query("topicType") topicType: Int = 1,
        @Query("sectionId") sectionId: String,
        @Query("lessonRand") lessonRand: Long,
        @Query("triggerTime") triggerTime: String,
        @Query("totalTime") totalTime: Int,
        @Query("listenTime") listenTime: Int,
        @Query("reviewTime") reviewTime: Int?,
        @Query("topicTime") topicTime: Int
    ): NotRemindResponse

    @Multipart
    @POST("https://api.lessons.example/uc/v1/login")
    @Headers("source:app-android-jdkt")
    suspend fun login(
        @Header("sourceType") sourceType: String = "1005",
        @Part("account") account: String,
        @Part("login_type") login_type: String,
        @Part("user_pwd") user_pwd: String,
        @Part("verify_code_img") verify_code_img: String,
        @Part("verify_code_sms") verify_code_sms: String?,
        @Part("invite_code") invite_code: String
    ): User

    /**
     * Both values travel as headers rather than in a body. A null uid drops the uid header, and
     * source defaults to the same string the login methods send as a static header.
     */
    @POST("https://api.lessons.example/uc/v1/logout")
    suspend fun logout(
        @Header("source") source: String = "app-android-jdkt",
        @Header("uid") uid: Int?
    ): NotRemindResponse

    /**
     * This is a GET, so every value goes into the query string; verify_code_img is omitted when
     * null.
     */
    @GET("https://api.lessons.example/uc/v2/getSMSCode")
    suspend fun getSmsCode(
        @Query("account") account: String,
        @Query("sign_type") sign_type: Int,
        @Query("use_type") use_type: Int,
        @Query("verify_code_img") verify_code_img: String?
    ): NotRemindResponse

    /**
     * The account, new password and SMS code are mandatory parts, while verify_code_img and
     * checkPassword are left out of the multipart body when null.
     */
    @POST("https://api.lessons.example/uc/v1/retrievepwd")
    @Multipart
    suspend fun retrievePassword(
        @Part("account") account: String,
        @Part("password") password: String,
        @Part("verify_code_sms") verify_code_sms: String,
        @Part("verify_code_img") verify_code_img: String?,
        @Part("checkPassword") checkPassword: Int?
    ): NotRemindResponse

    /**
     * Either identifier may be null and is then omitted. This call uses the v2 path keyed by
     * salesCourseGuid, while getLessonList uses the v3 path keyed by courseCode; both decode into
     * CourseLessonsData.
     */
    @GET("https://api.lessons.example/istudy/v2/course/getLessonListByGuid")
    suspend fun getLessonListByGuid(
        @Query("salesCourseGuid") salesCourseGuid: String?,
        @Query("authCourseId") authCourseId: Int?
    ): CourseLessonsData

    @GET("https://api.lessons.example/istudy/v3/course/getLessonList")
    suspend fun getLessonList(
        @Query("courseCode") courseCode: String?,
        @Query("authCourseId") authCourseId: Int?
    ): CourseLessonsData

    /**
     * Has the same courseCode and authCourseId query shape as getLessonList but decodes into
     * CourseSegmentsData.
     */
    @GET("https://api.lessons.example/istudy/v3/course/getSegmentList")
    suspend fun getSegmentList(
        @Query("courseCode") courseCode: String?,
        @Query("authCourseId") authCourseId: Int?
    ): CourseSegmentsData

    /**
     * listenType defaults to 5, and planLevel and deviceModel default to null. A caller that
     * passes none of these three sends listenType=5 with no planLevel or deviceModel keys. level
     * and trainingId are likewise dropped when null.
     */
    @GET("https://api.lessons.example/istudy/v1/startListenRec")
    suspend fun startListen(
        @Query("playId") playId: String,
        @Query("authType") authType: Int,
        @Query("courseId") courseId: String,
        @Query("level") level: Int?,
        @Query("listenType") listenType: Int = 5,
        @Query("trainingId") trainingId: Int?,
        @Query("lessonRand") lessonRand: Long,
        @Query("planLevel") planLevel: String? = null,
        @Query("deviceModel") deviceModel: String? = null,
    ): ListenRecTime

    /**
     * platform is the only parameter, and the response is decoded as a plain list of strings.
     */
    @GET("https://api.lessons.example/pubv2/v1/getDomainWhiteList")
    suspend fun getDomainWhiteList(
        @Query("platform") platform: Int
    ): List<String>

    /**
     * Declares no parameters and no return type, so the caller only learns whether the request
     * completed or threw.
     */
    @POST("https://api.lessons.example/planclass/v1/user/getJdHappyCourse")
    suspend fun getJdHappyCourse()

    /**
     * setCourseTop and cancelCourseTop take the same single authCourseId part and differ only in
     * their path.
     */
    @POST("https://api.lessons.example/istudy/v1/course/setTop")
    @Multipart
    suspend fun setCourseTop(@Part("authCourseId") authCourseId: Int): NotRemindResponse

    @POST("https://api.lessons.example/pub/v1/app/pushLog")
    @JvmSuppressWildcards
    suspend fun pushLog(
        @Header("uuid") uuid: String,
        @Body map: Map<String, Any>
    ): NotRemindResponse

    @POST("https://api.lessons.example/istudy/v1/course/cancelTop")
    @Multipart
    suspend fun cancelCourseTop(@Part("authCourseId") authCourseId: Int): NotRemindResponse

    @GET("https://api.lessons.example/istudy/v1/course/getShareCode")
    suspend fun getShareCode(): ShareCode

    /**
     * The map becomes the request body through the configured converter, so the caller's keys are
     * sent exactly as given; nothing here checks them.
     */
    @POST("https://api.lessons.example/short/v1/short/createLink")
    @JvmSuppressWildcards
    suspend fun createShortLink(
        @Body map: Map<String, Any>
    ): ShareLink

    @GET("https://api.lessons.example/pub/v1/getStudyYear")
    suspend fun getStudyYear(): StudyYear

    @POST("https://api.lessons.example/uc/v1/getTmpTokenForClient")
    suspend fun getTempToken(): TempToken

    /**
     * Uses a different host from the rest of the interface and picks its operation through the
     * fixed REQUESTTYPE header rather than through the URL path.
     */
    @GET("https://service.lessons.example/cgi-bin/phone/")
    @Headers("REQUESTTYPE:UR_AdvertLogon")
    suspend fun getAdvertData(@Query("usertype") usertype: String): AdvertData

    /**
     * Sends only the QR secret, as a multipart part, together with the fixed sourceType header.
     * Compare loginByAccessToken, which also takes a parameter named qrcode_secret but sends it
     * under access_token.
     */
    @Multipart
    @POST("https://api.lessons.example/uc/v1/qrCodeLogin")
    @Headers("sourceType:1005")
    suspend fun loginByQrCode(@Part("qrcode_secret") qrcode_secret: String): User

    /**
     * Unlike the multipart login calls, the profile changes go as one converter-serialized map
     * body, so only the keys the caller puts in the map are sent.
     */
    @Headers("sourceType:1005")
    @POST("https://api.lessons.example/uc/v1/updateUserInfo")
    @JvmSuppressWildcards
    suspend fun updateUserInfo(@Body map: Map<String, Any>): NotRemindResponse

    /**
     * test is omitted from the query when null.
     */
    @GET("https://api.lessons.example/wechatapi/v1/getQrCode")
    suspend fun getQrCode(@Query("test") test: Int?): LoginQrInfo

    @FormUrlEncoded
    @POST("https://api.lessons.example/ucv2/v1/jointLogin")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    suspend fun jointLogin(
        @Header("sourceType") sourceType: String,
        @Field("origin_source_type") origin_source_type: String
    ): User

    /**
     * A null parent omits the key from the query.
     */
    @GET("https://api.lessons.example/pub/v1/getAreaList")
    suspend fun getAreaList(@Query("parent") parent: Int?): AreaList

    /**
     * All three location values are required strings and are sent as given.
     */
    @GET("https://api.lessons.example/uc/v1/getSchoolInfo")
    suspend fun getSchoolInfo(
        @Query("province") province: String,
        @Query("district") district: String,
        @Query("subdistrict") subdistrict: String
    ): List<School>

    @GET("https://api.lessons.example/ucv2/v1/isAlertDonwloadApp")
    suspend fun isDownloadAppAlert(): DownloadJD100

    @GET("https://api.lessons.example/istudy/v1/course/getCourseCommentTimes")
    suspend fun getCourseCommentTimes(): ShowEvaluationTimes

    /**
     * sectionId is a String here; subjectId is omitted when null.
     */
    @GET("https://api.lessons.example/istudy/v1/ask/getUserPlanSet")
    suspend fun getUserPlanSet(
        @Query("sectionId") sectionId: String,
        @Query("subjectId") subjectId: Int?
    ): UserPlanData

    @POST("https://api.lessons.example/istudy/v1/ask/addAsk")
    @JvmSuppressWildcards
    suspend fun addAsk(@Body map: Map<String, Any>): AddQuestionResult

    /**
     * Kotlin defaults fill in order=2, index=0 and size=50, so getSectionAsk("s") sends
     * order=2&index=0&size=50. Because these parameters are nullable, passing null explicitly
     * removes that key instead of sending the default.
     */
    @GET("https://api.lessons.example/istudy/v1/ask/getSectionAsk")
    suspend fun getSectionAsk(
        @Query("sectionId") sectionId: String,
        @Query("order") order: Int? = 2,
        @Query("index") index: Int? = 0,
        @Query("size") size: Int? = 50
    ): SectionAsk

    /**
     * The Kotlin parameter is named gradeId, but the query key is businessType. getPlanNewReplies
     * and getCoursePlanNewReplies send the same key to the v2 and v1 planclass paths and decode
     * into List<Message> instead of NewReplyData.
     */
    @GET("https://api.lessons.example/istudy/v1/ask/getNewReply")
    suspend fun getNewReply(
        @Query("businessType") gradeId: Int
    ): NewReplyData

    /**
     * qids is a single string part, so several ids can only be sent already combined into that one
     * string.
     */
    @Multipart
    @POST("https://api.lessons.example/istudy/v1/ask/delNewReply")
    suspend fun deleteNewReply(@Part("qids") qids: String): NotRemindResponse

    /**
     * Calls the v2 getMessages path and decodes into AskAndReply, while getInteractiveMessages
     * calls the v1 path with the same trainingId key and decodes into Message.
     */
    @GET("https://api.lessons.example/planclass/v2/user/interactiveArea/getMessages")
    suspend fun getInteractiveAsks(
        @Query("trainingId") trainingId: Int
    ): List<AskAndReply>

    /**
     * Paired with updateUserSetting, which writes the setting as an Int part to the matching
     * update path.
     */
    @GET("https://api.lessons.example/istudy/v1/wrongBook/getUserSetting")
    suspend fun getAutoWrongBookSetting(): IsAutoWrongBook

    @Multipart
    @POST("https://api.lessons.example/istudy/v1/wrongBook/updateUserSetting")
    suspend fun updateUserSetting(@Part("state") state: Int): NotRemindResponse

    //移动课表api
    @GET("https://api.lessons.example/planclass/v1/user/roomData")
    suspend fun getRoomData(
        @retrofit2.http.Header("uid") uid: Int,
        @Query("trainingId") trainingId: Int
    ): CoursePlanRoomData

    /**
     * Both ids are required: trainingId is an Int and sectionId a String.
     */
    @GET("https://api.lessons.example/planclass/v1/user/interactiveArea/getClassicQuestion")
    suspend fun getClassicQuestion(
        @Query("trainingId") trainingId: Int,
        @Query("sectionId") sectionId: String
    ): ClassicQuestion

    /**
     * Every part is non-nullable, so all seven are always present in the multipart body; the reply
     * is decoded into a single Message.
     */
    @POST("https://api.lessons.example/planclass/v1/user/interactiveArea/addMessage")
    @Multipart
    suspend fun addInteractiveMessage(
        @Part("trainingId") trainingId: Int,
        @Part("messageType") messageType: Int,
        @Part("title") title: String,
        @Part("studentDesc") studentDesc: String,
        @Part("teacherDesc") teacherDesc: String,
        @Part("pictureUrl") pictureUrl: String,
        @Part("questionId") questionId: Int
    ): Message

    @GET("https://api.lessons.example/planclass/v1/user/interactiveArea/getMessages")
    suspend fun getInteractiveMessages(
        @Query("trainingId") trainingId: Int
    ): List<Message>

    @GET("https://api.lessons.example/planclass/v2/user/getNewReply")
    suspend fun getPlanNewReplies(
        @Query("businessType") businessType: Int
    ): List<Message>

    @POST("https://api.lessons.example/planclass/v1/user/roomTime")
    @Multipart
    suspend fun updateRoomTime(
        @Part("action") action: String,
        @Part("trainingId") trainingId: Int
    ): CoursePlanRoomTime

    /**
     * Uses the fully qualified retrofit2.http.Header, which is the same annotation as the imported
     * Header; the uid travels only as a header.
     */
    @GET("https://api.lessons.example/planclass/v3/user/classList")
    suspend fun getCoursePlanClassList(@retrofit2.http.Header("uid") uid: Int): CoursePlanData

    @GET("https://api.lessons.example/planclass/v1/user/hasQuestionnaire")
    suspend fun hasQuestionnaire(): HasQuestionnaireResult

    @GET("https://api.lessons.example/planclass/v1/user/getProgressCase")
    suspend fun getProgressCases(): List<PlanCase>

    /**
     * uid goes as a header and trainingId as a multipart part.
     */
    @POST("https://api.lessons.example/planclass/v1/user/createPaper")
    @Multipart
    suspend fun createPaper(
        @retrofit2.http.Header("uid") uid: Int,
        @Part("trainingId") trainingId: Int
    ): PaperTest

    @GET("https://api.lessons.example/planclass/v1/user/papers")
    suspend fun getPaperList(
        @retrofit2.http.Header("uid") uid: Int,
        @Query("reservationId") reservationId: Int
    ): PlanExamList

    @POST
    @Multipart
    suspend fun submitPaperByUrl(
        @Url url: String, @Part("paperId") paperId: String,
        @Part("username") studentAccount: String
    ): NotRemindResponse

    /**
     * sectionId is an Int here, unlike the String section ids taken by getSectionList,
     * getSectionAsk and updateListen.
     */
    @POST("https://api.lessons.example/planclass/v1/user/completeSection")
    @Multipart
    suspend fun completeSection(
        @Part("sectionId") sectionId: Int,
        @Part("trainingId") trainingId: Int
    ): NotRemindResponse

    /**
     * Both durations are Longs and finalOption is an Int; all three are required parts sent to the
     * planclassv2 path.
     */
    @POST("https://api.lessons.example/planclassv2/v1/user/saveRecords")
    @Multipart
    suspend fun saveRecords(
        @Part("firstDuration") firstDuration: Long,
        @Part("secondDuration") secondDuration: Long,
        @Part("finalOption") finalOption: Int
    ): NotRemindResponse

    //定制资料
    @GET("https://res.lessons.example/api/checkCustomizedExam")
    suspend fun checkCustomizedExam(
        @Query("userId") userId: Int
    ): CheckCustomizedExam

    /**
     * A GET whose answer is only a NotRemindResponse. level is required here, unlike the nullable
     * level in the lesson calls.
     */
    @GET("https://api.lessons.example/istudy/v1/course/checkCourseComment")
    suspend fun checkCourseComment(
        @Query("salesCourseGuid") salesCourseGuid: String,
        @Query("lessonguid") lessonguid: String,
        @Query("level") level: Int
    ): NotRemindResponse

    /**
     * All nine parts are required. checkCourseComment takes the same salesCourseGuid, lessonguid
     * and level values, but as query parameters.
     */
    @POST("https://api.lessons.example/istudy/v1/course/addCourseComment")
    @Multipart
    suspend fun addCourseComment(
        @Part("content") content: String,
        @Part("score1") score1: Int,
        @Part("score2") score2: Int,
        @Part("courseguid") courseguid: String,
        @Part("lessonguid") lessonguid: String,
        @Part("type") type: Int,
        @Part("source") source: Int,
        @Part("level") level: Int,
        @Part("salesCourseGuid") salesCourseGuid: String
    ): NotRemindResponse

    /**
     * Like getJdHappyCourse, it takes no parameters and decodes no result.
     */
    @POST("https://api.lessons.example/istudy/v1/course/addCourseCommentTimes")
    suspend fun addCourseCommentTimes()

    /**
     * Uses the fully qualified GET, which is identical to the imported one. grade is an Int and
     * subject a String, and both go in the query.
     */
    @retrofit2.http.GET("https://api.lessons.example/planclass/v1/getTeachers")
    suspend fun getTeachers(
        @Query("grade") grade: Int, @Query("subject") subject: String
    ): CoursePlanTeacher

    /**
     * source defaults to 2 when omitted. The response is decoded as a String rather than a model
     * type, so the configured converter must be able to produce a String from the body.
     */
    @POST("https://api.lessons.example/istudy/v1/addFeedBack")
    @Multipart
    suspend fun submitFeedBack(
        @Part("type") type: Int,
        @Part("content") content: String,
        @Part("systeminfo") systeminfo: String,
        @Part("useridentify") useridentify: Int,
        @Part("source") source: Int = 2,
        @Part("sectionguid") sectionguid: String,
        @Part("courseguid") courseguid: String,
        @Part("lessonguid") lessonguid: String,
        @Part("sectionplayingtime") sectionplayingtime: String,
    ): String

    /**
     * Sends a single reservationId part, the same shape used by resetMark and giveUpService on
     * other paths.
     */
    @POST("https://api.lessons.example/planclass/v1/user/confirmGiveUpClass")
    @Multipart
    suspend fun confirmGiveUpClass(
        @Part("reservationId") reservationId: Int
    ): NotRemindResponse

    @GET("https://api.lessons.example/planclass/v1/user/getAnswerTeacherInfo")
    suspend fun getAnswerTeacherInfo(
        @Query("subjectName") subjectName: String,
        @Query("gradeName") gradeName: String
    ): List<AnswerTeacherInfo>

    /**
     * Returns a java.util.ArrayList through the explicit import, so callers get a concrete mutable
     * list rather than a read-only List.
     */
    @GET("https://api.lessons.example/planclass/v1/user/getStudentIsExistMarkClass")
    suspend fun getMarkedCoursePlanClasses(): ArrayList<StudentMarkedCoursePlanClass>

    /**
     * Calls the checkUserPermission path and decodes the body into ShowJDLInfo.
     */
    @GET("https://api.lessons.example/planclass/v1/user/checkUserPermission")
    suspend fun getShowJdlInfo(): ShowJDLInfo

    /**
     * Returns a bare Int, so the body must be something the converter can turn into an Int.
     */
    @GET("https://api.lessons.example/planclass/v1/user/firstClassState")
    suspend fun getFirstClassState(
        @Query("reservationId") reservationId: Int
    ): Int

    /**
     * All six values are required query parameters.
     */
    @GET("https://api.lessons.example/planclass/v1/user/changeServiceSaleInfo")
    suspend fun getChangeSaleInfo(
        @Query("seasonId") seasonId: Int,
        @Query("seasonName") seasonName: String,
        @Query("subjectName") subjectName: String,
        @Query("grade") grade: Int,
        @Query("saleMode") saleMode: String,
        @Query("reservationId") reservationId: Int,

        ): CoursePlanChangeSaleInfo

    /**
     * The Kotlin parameter grade is sent under the key gradeType, and the sale mode under mode.
     * getSaleInfo sends the same kind of value as saleMode, so keep the keys separate per endpoint
     * when changing either call.
     */
    @GET("https://api.lessons.example/planclass/v2/user/applyInfo")
    suspend fun getCoursePlanApplyInfo(
        @retrofit2.http.Header("uid") uid: Int,
        @Query("subject") subject: String,
        @Query("seasonId") seasonId: Int,
        @Query("gradeType") grade: Int,
        @Query("mode") mode: String
    ): List<CoursePlanApplyInfo>

    /**
     * Decoded straight to a Boolean, as are checkUserOffline and checkUserQuiz.
     */
    @GET("https://api.lessons.example/planclass/v1/user/checkUserRates")
    suspend fun checkUserRates(): Boolean

    /**
     * seasonId defaults to null, so coursePlanSaleCheck(uid) sends only the uid header and no
     * query string.
     */
    @GET("https://api.lessons.example/planclass/v2/user/sale/check")
    suspend fun coursePlanSaleCheck(
        @retrofit2.http.Header("uid") uid: Int,
        @Query("seasonId") seasonId: Int? = null
    ): CoursePlanApplyCheck

    @retrofit2.http.GET("https://api.lessons.example/planclass/v1/user/getCatalog")
    suspend fun getTrainingCatalog(@Query("trainingId") trainingId: Int): List<TrainingCatalog>

    /**
     * The bean is the whole request body, serialized by the configured converter rather than sent
     * as multipart. commitApplyInfo and selectCatalogs send their beans the same way.
     */
    @POST("https://api.lessons.example/planclass/v1/user/changeStudentStudyInfo")
    suspend fun changeStudentStudyInfo(
        @retrofit2.http.Body changeStudyContentBean: ChangeStudyContentBean
    ): NotRemindResponse

    @GET("https://api.lessons.example/planclass/v1/user/studentApplyInfo")
    suspend fun getProxyApplyGrades(): List<ProxyApplyGrade>

    @POST("https://api.lessons.example/planclass/v1/user/commitApplyInfo")
    suspend fun commitApplyInfo(@retrofit2.http.Body applySubmitList: ApplySubmitList): NotRemindResponse

    @POST("https://api.lessons.example/planclass/v1/user/sendApplyInfoNotion")
    @Multipart
    suspend fun sendApplyInfoNotice(
        @Part("subjectName") subjectName: String, @Part("seasonId") seasonId: Int
    ): NotRemindResponse

    @GET("https://api.lessons.example/planclass/v1/user/getApplyInfo")
    suspend fun getAppliedCourses(): List<AppliedCourse>

    /**
     * All three ids are required query parameters.
     */
    @GET("https://api.lessons.example/planclass/v1/user/getMakeUpClassPeriod")
    suspend fun getMakeUpClassPeriod(
        @Query("trainingId") trainingId: Int,
        @Query("seasonId") seasonId: Int,
        @Query("reservationId") reservationId: Int
    ): CanMakeUpPeriodBean

    @GET("https://api.lessons.example/planclass/v1/user/changeServicePeriodInfo")
    suspend fun getChangePeriodInfo(
        @Query("reservationId") reservationId: Int
    ): CoursePlanChangePeriodInfo

    /**
     * Has the same query shape as getCoursePlanApplyInfo, except that the last key is saleMode
     * rather than mode; grade is again sent as gradeType.
     */
    @retrofit2.http.GET("https://api.lessons.example/planclass/v1/user/sale")
    suspend fun getSaleInfo(
        @retrofit2.http.Header("uid") uid: Int,
        @Query("subject") subject: String,
        @Query("seasonId") seasonId: Int,
        @Query("gradeType") grade: Int,
        @Query("saleMode") saleMode: String
    ): CoursePlanSaleInfo

    /**
     * All seven values are required query parameters. startTime and endTime are passed as strings
     * in whatever format the caller builds.
     */
    @GET("https://api.lessons.example/planclass/v1/user/getCanApplyTrainings")
    suspend fun getCanApplyTrainings(
        @Query("seasonId") seasonId: Int,
        @Query("grade") grade: Int,
        @Query("subject") subject: String,
        @Query("saleMode") saleMode: String,
        @Query("cycleDay") cycleDay: Int,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): CanApplyTrainings

    @retrofit2.http.GET("https://api.lessons.example/pub/v2/user/getAdvert")
    suspend fun getBanner(@Query("bannerId") bannerId: Int): AppBanner

    @retrofit2.http.GET("https://st.lessons.example/st")
    suspend fun reportStat(
        @retrofit2.http.QueryMap params: @JvmSuppressWildcards Map<String, Any>
    )

    /**
     * Uses plain http on a separate host; Retrofit takes the full URL as written.
     */
    @retrofit2.http.GET("http://api1.lessons.example/pub/v1/getSvcTime")
    suspend fun getServerTime(): ServerTime

    @POST("https://api.lessons.example/planclass/v1/user/resetMark")
    @Multipart
    suspend fun resetMark(
        @Part("reservationId") reservationId: Int
    ): NotRemindResponse

    @GET("https://api.lessons.example/istudy-v2/user/v1/checkUserOffline")
    suspend fun checkUserOffline(): Boolean

    /**
     * uid goes as a header and the rest as parts. textBookId is the only optional value and is
     * dropped from the body when null.
     */
    @POST("https://api.lessons.example/planclass/v1/user/service")
    @Multipart
    suspend fun createService(
        @retrofit2.http.Header("uid") uid: Int,
        @retrofit2.http.Part("edition") edition: String,
        @retrofit2.http.Part("levelKey") levelKey: String,
        @retrofit2.http.Part("saleId") saleId: Int,
        @retrofit2.http.Part("startTrainingId") startTrainingId: Int,
        @retrofit2.http.Part("textBookId") textBookId: Int?
    ): NotRemindResponse

    /**
     * Shares edition, levelKey and the nullable textBookId with createService, adds reservationId
     * and currentTrainingId parts, and decodes a CoursePlanChangeResult.
     */
    @POST("https://api.lessons.example/planclass/v1/user/changeStudentServiceSale")
    @Multipart
    suspend fun changeStudentServiceSale(
        @retrofit2.http.Part("reservationId") reservationId: Int,
        @retrofit2.http.Part("currentTrainingId") currentTrainingId: Int,
        @retrofit2.http.Part("edition") edition: String,
        @retrofit2.http.Part("levelKey") levelKey: String,
        @retrofit2.http.Part("textBookId") textBookId: Int?
    ): CoursePlanChangeResult

    /**
     * All six parts are required: startTime and endTime are strings, while cycleDay, changeType
     * and the two ids are Ints.
     */
    @POST("https://api.lessons.example/planclass/v1/user/changeStudentServicePeriod")
    @Multipart
    suspend fun changeStudentServicePeriod(
        @retrofit2.http.Part("cycleDay") cycleDay: Int,
        @retrofit2.http.Part("endTime") endTime: String,
        @retrofit2.http.Part("reservationId") reservationId: Int,
        @retrofit2.http.Part("startTime") startTime: String,
        @retrofit2.http.Part("changeType") changeType: Int,
        @retrofit2.http.Part("currentTrainingId") currentTrainingId: Int
    ): CoursePlanChangeResult

    /**
     * The season goes under the key season, not seasonId as in the other planclass sale calls.
     */
    @GET("https://api.lessons.example/planclass/v1/user/rankingList")
    suspend fun getRankingList(
        @Query("season") season: Int,
        @Query("grade") grade: Int,
        @Query("subject") subject: String,
        @Query("saleMode") saleMode: String,
        @Query("studyLevel") studyLevel: String,
        @Query("selectType") selectType: Int
    ): CoursePlanRankingList

    @GET("https://api.lessons.example/planclass/v1/user/trainingList")
    suspend fun getTrainingList(
        @retrofit2.http.Header("uid") uid: Int,
        @Query("reservationId") reservationId: Int
    ): TrainingInfo

    @retrofit2.http.GET("https://api.lessons.example/planclass/v1/user/student/protector")
    suspend fun getStudentProtector(): CoursePlanStudentProtector

    @retrofit2.http.GET("https://api.lessons.example/istudy-v2/user/v1/checkUserQuiz")
    suspend fun checkUserQuiz(): Boolean

    @POST("https://api.lessons.example/planclass/v1/user/saveQuestionnaire")
    suspend fun saveQuestionnaire(): NotRemindResponse

    @GET("https://api.lessons.example/pubv2/v1/questionnaire/getOne")
    suspend fun getQuestionnaire(): Questionnaire

    /**
     * This is a multipart POST despite the get prefix; cellChildRefs is sent as a single string
     * part.
     */
    @POST("https://api.lessons.example/istudy/v1/playStatus")
    @Multipart
    suspend fun getPlayStatus(@Part("cellChildRefs") cellChildRefs: String): PlanComplete

    /**
     * Both training ids are required Int parts.
     */
    @retrofit2.http.POST("https://api.lessons.example/planclass/v1/user/changeStudentTraining")
    @Multipart
    suspend fun changeStudentTraining(
        @Part("currentTrainingId") currentTrainingId: Int,
        @Part("featureTrainingId") featureTrainingId: Int
    ): NotRemindResponse

    /**
     * Only pageSize is required; every other filter, including pageNum and lastPageId, is dropped
     * when null. For example, getCourseList(null, 20, null, null, null, null, null) sends just
     * pageSize=20.
     */
    @GET("https://api.lessons.example/istudy/v3/course/getCourseList")
    suspend fun getCourseList(
        @Query("pageNum") pageNum: Int?,
        @Query("pageSize") pageSize: Int,
        @Query("studyYear") studyYear: Int?,
        @Query("authType") authType: Int?,
        @Query("grade") grade: String?,
        @Query("subjectName") subjectName: String?,
        @Query("lastPageId") lastPageId: Int?
    ): CourseList

    @GET("https://api.lessons.example/istudy/v3/course/getTopList")
    suspend fun getTopCourseList(): CourseList

    @GET("https://api.lessons.example/planclass/v1/user/getUserPayCourseList")
    suspend fun getUserPayCourseList(): List<PayCourseInfo>

    @GET("https://api.lessons.example/istudy/v1/course/recentListenRec")
    suspend fun getRecentListenLessons(): List<LatestListenLesson>

    /**
     * The uid argument is sent under the query key user_id and omitted when null.
     */
    @GET("https://api.lessons.example/uc/v1/getWechatBindState")
    suspend fun getWechatBindState(@Query("user_id") uid: Int?): WeChatBindState

    /**
     * Calls the getBaseUrl path and decodes the result as a list of VideoHost.
     */
    @GET("https://api.lessons.example/uc/v1/getBaseUrl")
    suspend fun getVideoHosts(): List<VideoHost>

    /**
     * Calls a public third-party endpoint. The api selector is part of the fixed URL, so no query
     * parameters are added here.
     */
    @GET("http://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp")
    suspend fun getTaobaoTime(): TaobaoTime

    @POST("https://api.lessons.example/crm-bk/v1/agentDevice/out/add")
    @Multipart
    suspend fun addAgentDevice(
        @Part("account") account: String,
        @Part("pwd") pwd: String,
        @Part("deviceNo") deviceNo: String,
        @Part("remark") remark: String,
        @Part("deviceInfo") deviceInfo: String,
        @Query("verify_code_img") verify_code_img: String?,
    ): AgentDeviceInfo

    /**
     * The Kotlin parameter number is sent as the agentDeviceId part.
     */
    @POST("https://api.lessons.example/crm-bk/v1/agentDevice/out/delete")
    @Multipart
    suspend fun deleteAgentDevice(
        @Part("agentDeviceId") number: Int,
        @Part("account") account: String,
        @Part("pwd") pwd: String,
        @Query("verify_code_img") verify_code_img: String?,
    ): NotRemindResponse

    @Multipart
    @POST("https://api.lessons.example/crm-bk/v1/agentDevice/out/check")
    suspend fun checkAgentDevice(
        @Part("account") account: String,
        @Part("pwd") pwd: String,
        @Part("deviceNo") deviceNo: String,
        @Query("verify_code_img") verify_code_img: String?,
    ): AgentDeviceInfo

    /**
     * The id parameter is sent as agentDeviceId, as in deleteAgentDevice.
     */
    @Multipart
    @POST("https://api.lessons.example/crm-bk/v1/agentDevice/out/extend")
    suspend fun extendAgentDevice(
        @Part("agentDeviceId") id: Int,
        @Part("account") account: String,
        @Part("pwd") pwd: String,
        @Query("verify_code_img") verify_code_img: String?,
    ): NotRemindResponse

    /**
     * uid is a query value here rather than a header and is dropped when null; the other three
     * values are required.
     */
    @GET("https://api.lessons.example/appmgr/v1/appVersion/latest")
    suspend fun getLatestVersion(
        @Query("uid") uid: Int?,
        @Query("packageName") packageName: String,
        @Query("currentVersionCode") currentVersionCode: Int,
        @Query("miniSdk") miniSdk: Int
    ): VersionInfo

    @GET
    @Streaming
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody

    @POST("https://api.lessons.example/planclass/v1/user/selectCatalogs")
    suspend fun selectCatalogs(
        @retrofit2.http.Body selectCatalogBean: SelectCatalogBean
    ): NotRemindResponse

    //学习记录
    @POST("https://api.lessons.example/istudy/v1/reportOfflineListenRec")
    @JvmSuppressWildcards
    suspend fun reportOfflineListenRec(@Body map: Map<String, Any>): NotRemindResponse

    //课程信息
    @GET("https://api.lessons.example/istudy/v1/course/getCourseFilter")
    suspend fun getCourseFilter(): SelectCondition

    @GET("https://api.lessons.example/istudy/v1/course/getSectionLevelByCode")
    suspend fun getSectionLevelByCode(@Query("code") code: String): ScanResultData

    /**
     * Both ids are nullable and are omitted from the query when null.
     */
    @GET("https://api.lessons.example/istudy/v2/course/getCourseLevel")
    suspend fun getCourseLevel(
        @Query("authCourseId") authCourseId: Int?,
        @Query("authType") authType: Int?
    ): CourseLevelInfoData

    /**
     * salesCourseGuid, textbookId and level are left out of the body when null, while
     * authCourseId, playId and courseCode are always sent.
     */
    @Multipart
    @POST("https://api.lessons.example/istudy/v2/course/lastChoiceCourse")
    suspend fun saveLastChoiceCourse(
        @Part("salesCourseGuid") salesCourseGuid: String?,
        @Part("textbookId") textbookId: Int?,
        @Part("level") level: Int?,
        @Part("authCourseId") authCourseId: Int,
        @Part("playId") playId: String,
        @Part("courseCode") courseCode: String
    ): NotRemindResponse

    //签到
    @GET("https://api.lessons.example/mall/v1/user/getInfo")
    suspend fun getSigninState(): SigninStateBean

    @Multipart
    @POST("https://api.lessons.example/mall/v1/user/checkIn")
    suspend fun checkIn(
        @Part("platform") platform: Int,
        @Part("client") client: Int
    ): SigninBean

    /**
     * Writes visitStatus as a Boolean part for a given typeId; getPersonalizedSetting reads back
     * using the same typeId key as a query.
     */
    @POST("https://api.lessons.example/pubv2/v1/visit/update")
    @Multipart
    suspend fun updateVisitStatus(
        @Part("typeId") typeId: Int,
        @Part("visitStatus") visitStatus: Boolean
    ): NotRemindResponse

    @GET("https://api.lessons.example/pubv2/v1/visit/getOne")
    suspend fun getPersonalizedSetting(
        @Query("typeId") typeId: Int
    ): PersonalizedSetting

    /**
     * setTokenKey, getGiftCourseInfo and recordThanks each send only the uid header, with no query
     * or body fields.
     */
    @POST("https://api.lessons.example/ucv2/user/v1/setTokenKey")
    suspend fun setTokenKey(
        @Header("uid") uid: Int
    ): GiftCourseToken

    @GET("https://api.lessons.example/marketingv2/user/v1/checkHasIntroduce")
    suspend fun getGiftCourseInfo(@Header("uid") uid: Int): GiftCourseInfo

    @POST("https://api.lessons.example/marketingv2/user/v1/recordThanks")
    suspend fun recordThanks(
        @Header("uid") uid: Int
    ): NotRemindResponse

    //获取学段数据
    @retrofit2.http.GET("https://api.lessons.example/planclass/v2/levels")
    suspend fun getStudyLevels(
        @retrofit2.http.Query("gradeType") gradeType: Int,
        @retrofit2.http.Query("subject") subject: String,
        @retrofit2.http.Query("seasonId") seasonId: Int,
        @retrofit2.http.Query("saleMode") saleMode: String
    ): List<StudyLevel>

    /**
     * Uses the same map-body pattern as pushLog; the result is decoded as a list of strings.
     */
    @POST("https://api.lessons.example/istudy/v1/getInvalidSale")
    @JvmSuppressWildcards
    suspend fun getInvalidSale(@Body map: Map<String, Any>): List<String>

    /**
     * The only non-suspend method here. It returns a Call that the caller must execute, which
     * blocks, or enqueue, and each Call instance can run only once.
     */
    @retrofit2.http.GET("https://api.lessons.example/kxb/v1/user/getSTS")
    fun getSts(): Call<Sts>

    @GET("https://api.lessons.example/uc/v2/getSchoolYear")
    suspend fun getSchoolYear(): EnrollYearNow

    @GET("https://api.lessons.example/planclass/v1/user/getNewReply")
    suspend fun getCoursePlanNewReplies(
        @Query("businessType") businessType: Int
    ): List<Message>

    /**
     * All three parts are required.
     */
    @Multipart
    @POST("https://api.lessons.example/uc/v1/weChat/pushWrongBookUrl")
    suspend fun pushWrongBookUrl(
        @Part("url") url: String,
        @Part("taskName") taskName: String,
        @Part("type") type: Int
    ): NotRemindResponse

    @Multipart
    @POST("https://api.lessons.example/planclass/v1/user/giveUpService")
    suspend fun giveUpService(
        @Part("reservationId") reservationId: Int
    ): NotRemindResponse

    /**
     * No result is decoded, so only completion or an exception reaches the caller.
     */
    @Multipart
    @POST("https://api.lessons.example/pubv2/v1/addInterceptRecords")
    suspend fun addInterceptRecords(@Part("url") url: String)

    @GET("https://api.lessons.example/istudy/v1/getUserPerm")
    suspend fun getUserPerm(): UserPerm

    /**
     * startId defaults to 0 and limit to 50, so getMyAsk() sends startId=0&limit=50; passing limit
     * = null removes the limit key.
     */
    @GET("https://api.lessons.example/istudy-v2/user/v1/ask/getMyAsk")
    suspend fun getMyAsk(
        @Query("startId") startId: Int = 0,
        @Query("limit") limit: Int? = 50
    ): MyAsk

    /**
     * Defaults fill in os="android", mandatoryUpLearnHd=0 and pctype="3", while sn defaults to
     * null and is then left out. A caller that passes only hid, versionCode, deviceModel, oldHid,
     * isHD and issubcenter therefore sends nine parts. hid and oldHid are separate required
     * values.
     */
    @Multipart
    @POST("https://api.lessons.example/uc/v1/checkLoginLimit")
    suspend fun loginCheck(
        @Part("hid") hid: String,
        @Part("versionCode") versionCode: String,
        @Part("deviceModel") deviceModel: String,
        @Part("os") os: String = "android",
        @Part("oldHid") oldHid: String,
        @Part("mandatoryUpLearnHd") mandatoryUpLearnHd: Int = 0,
        @Part("pctype") pctype: String = "3",
        @Part("isHD") isHD: Int,
        @Part("issubcenter") issubcenter: Int,
        @Part("sn") sn: String? = null
    ): LoginLimit
}
