/*
 * Resolves data-binding objects for this app's layouts in two steps. An R.layout id is first
 * turned into a local number from 1 to 217 through a static table. That number then picks one of
 * five factory methods by (number - 1) / 50, and the chosen method's switch builds the binding
 * class once the root view's tag matches the expected string. getLayoutId goes the other way,
 * mapping such a tag straight back to its R.layout id through a separate table, and
 * convertBrIdToString maps a binding variable id to its name. All three tables are filled once in
 * static initializers and only read afterward; Java class initialization fills them before any
 * method can read them.
 */
package com.zenvaro.dalbevel;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.binding.ActionTextBindingImpl;
import com.zenvaro.dalbevel.binding.ActivityAccountCloseBinding;
import com.zenvaro.dalbevel.binding.ActivityAdvertBinding;
import com.zenvaro.dalbevel.binding.ActivityChangeClassBinding;
import com.zenvaro.dalbevel.binding.ActivityChangePeriodTimeBinding;
import com.zenvaro.dalbevel.binding.ActivityChooseAreaBinding;
import com.zenvaro.dalbevel.binding.ActivityFeedBackBinding;
import com.zenvaro.dalbevel.binding.ActivityListenReportBinding;
import com.zenvaro.dalbevel.binding.ActivityPlanCourseNeedKnowBindingImpl;
import com.zenvaro.dalbevel.binding.ActivityProxyApplyBinding;
import com.zenvaro.dalbevel.binding.AdapterTitleBinding;
import com.zenvaro.dalbevel.binding.AdapterTitleBindingImpl;
import com.zenvaro.dalbevel.binding.AdapterTitleItemBindingImpl;
import com.zenvaro.dalbevel.binding.AdapterTitleNameBindingImpl;
import com.zenvaro.dalbevel.binding.ApplySelectItemBindingImpl;
import com.zenvaro.dalbevel.binding.ApplySelectItemBindingImpl2;
import com.zenvaro.dalbevel.binding.AskBinding2;
import com.zenvaro.dalbevel.binding.AskPlayerBindingImpl;
import com.zenvaro.dalbevel.binding.BannerItemBindingImpl;
import com.zenvaro.dalbevel.binding.CameraScanBindingImpl;
import com.zenvaro.dalbevel.binding.ClickableImageBinding;
import com.zenvaro.dalbevel.binding.CourseBindingImpl;
import com.zenvaro.dalbevel.binding.CourseEvaluationBinding2;
import com.zenvaro.dalbevel.binding.CourseScanBindingImpl;
import com.zenvaro.dalbevel.binding.DownloadBinding2Impl;
import com.zenvaro.dalbevel.binding.DownloadFragmentBindingImpl;
import com.zenvaro.dalbevel.binding.DownloadItemBinding4;
import com.zenvaro.dalbevel.binding.DownloadItemBindingImpl;
import com.zenvaro.dalbevel.binding.DownloadLessonItemBinding3;
import com.zenvaro.dalbevel.binding.DownloadLessonItemBinding4Impl;
import com.zenvaro.dalbevel.binding.DownloadLessonItemBindingImpl22;
import com.zenvaro.dalbevel.binding.DownloadLessonItemBindingImpl;
import com.zenvaro.dalbevel.binding.DownloadManageBinding2;
import com.zenvaro.dalbevel.binding.DownloadManageBinding3;
import com.zenvaro.dalbevel.binding.DownloadManageBinding;
import com.zenvaro.dalbevel.binding.DownloadManagerBinding;
import com.zenvaro.dalbevel.binding.HandoutsBindingImpl;
import com.zenvaro.dalbevel.binding.HdPlayerControlBindingImpl;
import com.zenvaro.dalbevel.binding.InteractiveLayoutBindingImpl;
import com.zenvaro.dalbevel.binding.LessonSegmentBindingImpl;
import com.zenvaro.dalbevel.binding.LoginFormBinding2;
import com.zenvaro.dalbevel.binding.PaperLayoutBinding;
import com.zenvaro.dalbevel.binding.PersonalInfoBinding2;
import com.zenvaro.dalbevel.binding.PlayerControlsBinding;
import com.zenvaro.dalbevel.binding.ProgressOverlayBindingImpl;
import com.zenvaro.dalbevel.binding.ShapeCardBindingImpl;
import com.zenvaro.dalbevel.binding.BannerBindingImpl;
import com.zenvaro.dalbevel.binding.BeforeApplyBindingImpl;
import com.zenvaro.dalbevel.binding.CardBinding;
import com.zenvaro.dalbevel.binding.CardLayoutBindingImpl;
import com.zenvaro.dalbevel.binding.CastDeviceBindingImpl;
import com.zenvaro.dalbevel.binding.CheckItemBindingImpl;
import com.zenvaro.dalbevel.binding.ChoiceItemBindingImpl;
import com.zenvaro.dalbevel.binding.CircleBarLayoutBindingImpl;
import com.zenvaro.dalbevel.binding.CircularRingBindingImpl;
import com.zenvaro.dalbevel.binding.ClickableItemBinding;
import com.zenvaro.dalbevel.binding.ClickableTextBindingImpl;
import com.zenvaro.dalbevel.binding.ContentViewBindingImpl;
import com.zenvaro.dalbevel.binding.CourseDetailBinding;
import com.zenvaro.dalbevel.binding.CourseFreeBindingImpl;
import com.zenvaro.dalbevel.binding.CourseFreeInfoBindingImpl;
import com.zenvaro.dalbevel.binding.CourseItemBinding2Impl;
import com.zenvaro.dalbevel.binding.CourseItemBindingImpl;
import com.zenvaro.dalbevel.binding.CoursePlanActionsBinding;
import com.zenvaro.dalbevel.binding.CoursePlanDetailBindingImpl;
import com.zenvaro.dalbevel.binding.CoursePlanItemBindingImpl;
import com.zenvaro.dalbevel.binding.CoursePlanListBinding;
import com.zenvaro.dalbevel.binding.CoursePlanRankingItemBindingImpl;
import com.zenvaro.dalbevel.binding.DialogOfflineTipBinding;
import com.zenvaro.dalbevel.binding.DialogUpdateBinding;
import com.zenvaro.dalbevel.binding.DownloadLessonItemBindingImpl2;
import com.zenvaro.dalbevel.binding.DownloadListBindingImpl;
import com.zenvaro.dalbevel.binding.EmptyBindingImpl;
import com.zenvaro.dalbevel.binding.EmptyRootBinding;
import com.zenvaro.dalbevel.binding.EmptyStateBinding2;
import com.zenvaro.dalbevel.binding.ExamItemBindingImpl;
import com.zenvaro.dalbevel.binding.ExpandListBindingImpl;
import com.zenvaro.dalbevel.binding.ExpandableListBinding2Impl;
import com.zenvaro.dalbevel.binding.ExpandablePositionBindingImpl;
import com.zenvaro.dalbevel.binding.FlagBindingImpl;
import com.zenvaro.dalbevel.binding.FragmentLessonListBindingImpl;
import com.zenvaro.dalbevel.binding.GuidelineBinding;
import com.zenvaro.dalbevel.binding.HeadBinding2;
import com.zenvaro.dalbevel.binding.HeadBinding3Impl;
import com.zenvaro.dalbevel.binding.HeadBindingImpl;
import com.zenvaro.dalbevel.binding.HeadLayoutBindingImpl;
import com.zenvaro.dalbevel.binding.HeadListBindingImpl;
import com.zenvaro.dalbevel.binding.HeadRecyclerBindingImpl;
import com.zenvaro.dalbevel.binding.HeadScrollBindingImpl;
import com.zenvaro.dalbevel.binding.HeadSwitchBindingImpl;
import com.zenvaro.dalbevel.binding.HintLinesBindingImpl;
import com.zenvaro.dalbevel.binding.ImageListBindingImpl;
import com.zenvaro.dalbevel.binding.ImageTextBindingImpl;
import com.zenvaro.dalbevel.binding.ImageTextItemBindingImpl;
import com.zenvaro.dalbevel.binding.ImageTitleBinding;
import com.zenvaro.dalbevel.binding.InputEditBindingImpl;
import com.zenvaro.dalbevel.binding.ItemAdapterBindingImpl;
import com.zenvaro.dalbevel.binding.ItemApplyInfoItemBinding;
import com.zenvaro.dalbevel.binding.ItemBinding;
import com.zenvaro.dalbevel.binding.ItemClickBinding;
import com.zenvaro.dalbevel.binding.ItemCourseFilterBinding2;
import com.zenvaro.dalbevel.binding.ItemLessonRingBindingImpl;
import com.zenvaro.dalbevel.binding.ItemLevelBindingImpl;
import com.zenvaro.dalbevel.binding.ItemLevelBindingImpl2;
import com.zenvaro.dalbevel.binding.ItemLinkBindingImpl;
import com.zenvaro.dalbevel.binding.ItemPlanCaseBinding;
import com.zenvaro.dalbevel.binding.ItemScanCheckBindingImpl;
import com.zenvaro.dalbevel.binding.ItemStateBinding2Impl;
import com.zenvaro.dalbevel.binding.ItemStateBinding3Impl;
import com.zenvaro.dalbevel.binding.ItemTitleBindingImpl;
import com.zenvaro.dalbevel.binding.LabelBindingImpl;
import com.zenvaro.dalbevel.binding.LatestListenItemBindingImpl;
import com.zenvaro.dalbevel.binding.LessonActionBindingImpl;
import com.zenvaro.dalbevel.binding.LessonBindingImpl;
import com.zenvaro.dalbevel.binding.LessonCardBindingImpl;
import com.zenvaro.dalbevel.binding.LessonFabBinding;
import com.zenvaro.dalbevel.binding.LessonGroupBindingImpl;
import com.zenvaro.dalbevel.binding.LessonHeadBindingImpl;
import com.zenvaro.dalbevel.binding.LessonItemBinding2Impl;
import com.zenvaro.dalbevel.binding.LessonItemBinding3Impl;
import com.zenvaro.dalbevel.binding.LessonItemBindingImpl;
import com.zenvaro.dalbevel.binding.LessonListBinding;
import com.zenvaro.dalbevel.binding.LessonListBinding2Impl;
import com.zenvaro.dalbevel.binding.LessonTipBindingImpl;
import com.zenvaro.dalbevel.binding.LevelBeanItemBindingImpl;
import com.zenvaro.dalbevel.binding.LevelBinding2Impl;
import com.zenvaro.dalbevel.binding.LinearRowBindingImpl;
import com.zenvaro.dalbevel.binding.ListBinding2Impl;
import com.zenvaro.dalbevel.binding.ListHeadBinding2;
import com.zenvaro.dalbevel.binding.LoadingBinding;
import com.zenvaro.dalbevel.binding.LoadingItemBinding;
import com.zenvaro.dalbevel.binding.LoadingProgressBindingImpl;
import com.zenvaro.dalbevel.binding.LoginBinding2;
import com.zenvaro.dalbevel.binding.LottieItemBindingImpl;
import com.zenvaro.dalbevel.binding.MagicTabBindingImpl;
import com.zenvaro.dalbevel.binding.MainTabBindingImpl;
import com.zenvaro.dalbevel.binding.MaxListBindingImpl;
import com.zenvaro.dalbevel.binding.MenuExtraBindingImpl;
import com.zenvaro.dalbevel.binding.OptionBindingImpl;
import com.zenvaro.dalbevel.binding.PagerBindingImpl;
import com.zenvaro.dalbevel.binding.PdfViewBindingImpl;
import com.zenvaro.dalbevel.binding.PlaceholderBinding;
import com.zenvaro.dalbevel.binding.PlanExamHistoryItemBindingImpl;
import com.zenvaro.dalbevel.binding.PlayerControlBindingImpl;
import com.zenvaro.dalbevel.binding.PlayerItemBindingImpl;
import com.zenvaro.dalbevel.binding.ProgressItemBindingImpl;
import com.zenvaro.dalbevel.binding.PwdChangeBindingImpl;
import com.zenvaro.dalbevel.binding.RecyclerLayoutBinding;
import com.zenvaro.dalbevel.binding.RecyclerLayoutBinding2Impl;
import com.zenvaro.dalbevel.binding.RecyclerPanelBindingImpl;
import com.zenvaro.dalbevel.binding.ScrollBinding;
import com.zenvaro.dalbevel.binding.ScrollDetailBindingImpl;
import com.zenvaro.dalbevel.binding.SectionItemBinding3;
import com.zenvaro.dalbevel.binding.SectionItemBindingImpl;
import com.zenvaro.dalbevel.binding.SectionLoadingBindingImpl;
import com.zenvaro.dalbevel.binding.SelectItemBindingImpl;
import com.zenvaro.dalbevel.binding.SelectableLabelBindingImpl;
import com.zenvaro.dalbevel.binding.SettingsPanelBinding;
import com.zenvaro.dalbevel.binding.ShadeOverlayBindingImpl;
import com.zenvaro.dalbevel.binding.ShapeImageBinding2;
import com.zenvaro.dalbevel.binding.ShapeImageGridBindingImpl;
import com.zenvaro.dalbevel.binding.ShapeImageItemBinding;
import com.zenvaro.dalbevel.binding.SigninBinding2;
import com.zenvaro.dalbevel.binding.SingleViewBinding;
import com.zenvaro.dalbevel.binding.StateHeadWebBinding;
import com.zenvaro.dalbevel.binding.StateImageBindingImpl;
import com.zenvaro.dalbevel.binding.StateItem2BindingImpl;
import com.zenvaro.dalbevel.binding.StateItemBindingImpl;
import com.zenvaro.dalbevel.binding.StateRecyclerBindingImpl;
import com.zenvaro.dalbevel.binding.StateTextBindingImpl;
import com.zenvaro.dalbevel.binding.StatusBarLayoutBinding;
import com.zenvaro.dalbevel.binding.StatusPageBinding;
import com.zenvaro.dalbevel.binding.StudyLevelBindingImpl;
import com.zenvaro.dalbevel.binding.SubjectApplyBindingImpl;
import com.zenvaro.dalbevel.binding.TabBindingImpl;
import com.zenvaro.dalbevel.binding.TabHeaderBinding;
import com.zenvaro.dalbevel.binding.TeacherItemBindingImpl;
import com.zenvaro.dalbevel.binding.TextBindingImpl;
import com.zenvaro.dalbevel.binding.TextBoolBindingImpl;
import com.zenvaro.dalbevel.binding.TextGroupBindingImpl;
import com.zenvaro.dalbevel.binding.TextItemBindingImpl;
import com.zenvaro.dalbevel.binding.TextLayoutBinding;
import com.zenvaro.dalbevel.binding.TextOnlyBindingImpl;
import com.zenvaro.dalbevel.binding.TextPairBinding2Impl;
import com.zenvaro.dalbevel.binding.TextSpaceBinding;
import com.zenvaro.dalbevel.binding.TickItemBindingImpl;
import com.zenvaro.dalbevel.binding.TitleBinding2;
import com.zenvaro.dalbevel.binding.TitleBinding4Impl;
import com.zenvaro.dalbevel.binding.TitleOnlyBindingImpl;
import com.zenvaro.dalbevel.binding.TitleSubtitleLinearBindingImpl;
import com.zenvaro.dalbevel.binding.ToggleBindingImpl;
import com.zenvaro.dalbevel.binding.ToggleViewBinding;
import com.zenvaro.dalbevel.binding.TrainingApplyBindingImpl;
import com.zenvaro.dalbevel.binding.TrainingItemBaseBindingImpl;
import com.zenvaro.dalbevel.binding.UserInfoBinding;
import com.zenvaro.dalbevel.binding.VideoCatalogBindingImpl;
import com.zenvaro.dalbevel.binding.VideoPlayerBinding2;
import com.zenvaro.dalbevel.binding.VideoPlayerBinding3Impl;
import com.zenvaro.dalbevel.binding.ViewGuideCatalogBinding;
import com.zenvaro.dalbevel.binding.WebBinding3Impl;
import com.zenvaro.dalbevel.binding.WebContentBinding;
import com.zenvaro.dalbevel.binding.WebHeadBindingImpl;
import com.zenvaro.dalbevel.binding.WebPageBinding2;
import com.zenvaro.dalbevel.binding.WebViewBinding3;
import com.zenvaro.dalbevel.binding.WebViewBindingImpl;
import com.zenvaro.dalbevel.binding.WheelDialogBindingImpl;
import com.zenvaro.dalbevel.binding.WheelPickerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resources to their binding classes, and maps root view tags back to
 * resource ids. Every layout here has three facts that must agree: an R.layout id, a local number
 * from 1 to 214 given by the constants below, and a tag string of the form "layout/<name>_0".
 * INTERNAL_LAYOUT_ID_LOOKUP turns R.layout ids into local numbers. The factory methods turn a
 * local number plus a matching tag into a binding, and InnerLayoutIdLookup turns a tag back into
 * an R.layout id. Adding, removing or renaming a layout means updating five places: the constant,
 * its INTERNAL_LAYOUT_ID_LOOKUP entry, the case in the factory method that owns its number, the
 * tag string in that case, and the InnerLayoutIdLookup entry. Missing any one of them leaves the
 * layout unresolved or makes it throw at inflation.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Number 1. (1 - 1) / 50 = 0, so getDataBinder hands it to createActivityBinding, which builds
   * HeadLayoutBindingImpl when the tag is "layout/activity_about_0". These are compile-time
   * constants, which is what lets them serve as case labels.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  /**
   * Number 2, group 0: createActivityBinding builds ActivityAccountCloseBinding for the tag
   * "layout/activity_account_close_0".
   */
  private static final int LAYOUT_ACTIVITYACCOUNTCLOSE = 2;

  /**
   * Number 3, group 0: ActivityAdvertBinding, accepted only with the tag
   * "layout/activity_advert_0".
   */
  private static final int LAYOUT_ACTIVITYADVERT = 3;

  /**
   * Number 4, group 0: ActionTextBindingImpl for "layout/action_text_right_bottom_0"; the number
   * follows list position, not the layout name's alphabetical place.
   */
  private static final int LAYOUT_ACTIONTEXTRIGHTBOTTOM = 4;

  /**
   * Number 5, group 0: HeadBinding2 for "layout/activity_box_class_0".
   */
  private static final int LAYOUT_ACTIVITYBOXCLASS = 5;

  /**
   * Number 6, group 0: ActivityChangeClassBinding for "layout/activity_change_class_0".
   */
  private static final int LAYOUT_ACTIVITYCHANGECLASS = 6;

  /**
   * Number 7, group 0: ActivityChangePeriodTimeBinding for "layout/activity_change_period_time_0".
   */
  private static final int LAYOUT_ACTIVITYCHANGEPERIODTIME = 7;

  /**
   * Number 8, group 0: BeforeApplyBindingImpl for "layout/activity_before_apply_0".
   */
  private static final int LAYOUT_ACTIVITYBEFOREAPPLY = 8;

  /**
   * Number 9, group 0: ActivityChooseAreaBinding for "layout/activity_choose_area_0".
   */
  private static final int LAYOUT_ACTIVITYCHOOSEAREA = 9;

  /**
   * Number 10, group 0: CourseEvaluationBinding2 for "layout/activity_course_evaluation_0".
   */
  private static final int LAYOUT_ACTIVITYCOURSEEVALUATION = 10;

  /**
   * Number 11, group 0: HeadListBindingImpl for "layout/activity_change_level_0".
   */
  private static final int LAYOUT_ACTIVITYCHANGELEVEL = 11;

  /**
   * Number 12, group 0: DownloadBinding2Impl for "layout/activity_course_download_select_0".
   */
  private static final int LAYOUT_ACTIVITYCOURSEDOWNLOADSELECT = 12;

  /**
   * Number 13, group 0: DownloadManageBinding3 for "layout/activity_course_offline_0"; numbers 15
   * and 17 use the similarly named DownloadManageBinding and DownloadManageBinding2.
   */
  private static final int LAYOUT_ACTIVITYCOURSEOFFLINE = 13;

  /**
   * Number 14, group 0: ExpandableListBinding2Impl for "layout/activity_course_plan_info_0".
   */
  private static final int LAYOUT_ACTIVITYCOURSEPLANINFO = 14;

  /**
   * Number 15, group 0: DownloadManageBinding for "layout/download_fragment_0".
   */
  private static final int LAYOUT_DOWNLOADFRAGMENT = 15;

  /**
   * Number 16, group 0: DownloadFragmentBindingImpl for "layout/activity_download_2_0"; this
   * binding class is not the one used by download_fragment (15).
   */
  private static final int LAYOUT_ACTIVITYDOWNLOAD2 = 16;

  /**
   * Number 17, group 0: DownloadManageBinding2 for "layout/activity_downloading_0".
   */
  private static final int LAYOUT_ACTIVITYDOWNLOADING = 17;

  /**
   * Number 18, group 0: EmptyStateBinding2 for "layout/activity_download_guidance_0".
   */
  private static final int LAYOUT_ACTIVITYDOWNLOADGUIDANCE = 18;

  /**
   * Number 19, group 0: DownloadListBindingImpl for "layout/activity_download_list_0".
   */
  private static final int LAYOUT_ACTIVITYDOWNLOADLIST = 19;

  /**
   * Number 20, group 0: ActivityFeedBackBinding for "layout/activity_feed_back_0".
   */
  private static final int LAYOUT_ACTIVITYFEEDBACK = 20;

  /**
   * Number 21, group 0: HandoutsBindingImpl for "layout/activity_handouts_0".
   */
  private static final int LAYOUT_ACTIVITYHANDOUTS = 21;

  /**
   * Number 22, group 0: PdfViewBindingImpl for "layout/pdf_activity_0".
   */
  private static final int LAYOUT_PDFACTIVITY = 22;

  /**
   * Number 23, group 0: CourseFreeInfoBindingImpl for "layout/activity_free_info_0".
   */
  private static final int LAYOUT_ACTIVITYFREEINFO = 23;

  /**
   * Number 24, group 0: ListHeadBinding2 for "layout/activity_latest_listen_0".
   */
  private static final int LAYOUT_ACTIVITYLATESTLISTEN = 24;

  /**
   * Number 25, group 0: ActivityListenReportBinding for "layout/activity_listen_report_0".
   */
  private static final int LAYOUT_ACTIVITYLISTENREPORT = 25;

  /**
   * Number 26, group 0: LoginBinding2 for "layout/activity_login_0"; number 50 uses the separate
   * LoginFormBinding2.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 26;

  /**
   * Number 27, group 0: MainTabBindingImpl for "layout/main_tab_0".
   */
  private static final int LAYOUT_MAINTAB = 27;

  /**
   * Number 28, group 0: StateItemBindingImpl for "layout/activity_gift_course_ad_0".
   */
  private static final int LAYOUT_ACTIVITYGIFTCOURSEAD = 28;

  /**
   * Number 29, group 0: DownloadManagerBinding for "layout/activity_my_download_0".
   */
  private static final int LAYOUT_ACTIVITYMYDOWNLOAD = 29;

  /**
   * Number 30, group 0: PersonalInfoBinding2 for "layout/activity_personal_info_0". The same class
   * is built for number 31, so a change to it reaches both layouts.
   */
  private static final int LAYOUT_ACTIVITYPERSONALINFO = 30;

  /**
   * Number 31, group 0: also PersonalInfoBinding2, but accepted only with the tag
   * "layout/activity_personal_update_info_0".
   */
  private static final int LAYOUT_ACTIVITYPERSONALUPDATEINFO = 31;

  /**
   * Number 32, group 0: HeadSwitchBindingImpl for "layout/activity_personalize_setting_0".
   */
  private static final int LAYOUT_ACTIVITYPERSONALIZESETTING = 32;

  /**
   * Number 33, group 0: PagerBindingImpl for "layout/activity_plan_case_0".
   */
  private static final int LAYOUT_ACTIVITYPLANCASE = 33;

  /**
   * Number 34, group 0: ActivityPlanCourseNeedKnowBindingImpl for
   * "layout/activity_plan_course_need_know_0".
   */
  private static final int LAYOUT_ACTIVITYPLANCOURSENEEDKNOW = 34;

  /**
   * Number 35, group 0: TabBindingImpl for "layout/activity_select_school_tab_0".
   */
  private static final int LAYOUT_ACTIVITYSELECTSCHOOLTAB = 35;

  /**
   * Number 36, group 0: TitleSubtitleLinearBindingImpl for
   * "layout/activity_title_subtitle_linear_0".
   */
  private static final int LAYOUT_ACTIVITYTITLESUBTITLELINEAR = 36;

  /**
   * Number 37, group 0: UserInfoBinding for "layout/activity_user_info_0".
   */
  private static final int LAYOUT_ACTIVITYUSERINFO = 37;

  /**
   * Number 38, group 0: WebHeadBindingImpl for "layout/activity_web_0". That class is also built
   * for 39, 58 and 81, so a change to it reaches all four layouts.
   */
  private static final int LAYOUT_ACTIVITYWEB = 38;

  /**
   * Number 39, group 0: WebHeadBindingImpl again, here for "layout/activity_web_view_head_0".
   */
  private static final int LAYOUT_ACTIVITYWEBVIEWHEAD = 39;

  /**
   * Number 40, group 0: AdapterTitleBindingImpl for "layout/adapter_title_0"; number 115 builds
   * the same class.
   */
  private static final int LAYOUT_ADAPTERTITLE = 40;

  /**
   * Number 41, group 0: LessonListBinding for "layout/activity_download_state_0".
   */
  private static final int LAYOUT_ACTIVITYDOWNLOADSTATE = 41;

  /**
   * Number 42, group 0: AdapterTitleItemBindingImpl for "layout/adapter_title_item_0".
   */
  private static final int LAYOUT_ADAPTERTITLEITEM = 42;

  /**
   * Number 43, group 0: CourseDetailBinding for "layout/activity_course_plan_teacher_info_0".
   */
  private static final int LAYOUT_ACTIVITYCOURSEPLANTEACHERINFO = 43;

  /**
   * Number 44, group 0: VideoPlayerBinding2 for "layout/video_player_0"; video_player_3 (210) uses
   * the separate VideoPlayerBinding3Impl.
   */
  private static final int LAYOUT_VIDEOPLAYER = 44;

  /**
   * Number 45, group 0: VideoCatalogBindingImpl for "layout/activity_player_offline_0".
   */
  private static final int LAYOUT_ACTIVITYPLAYEROFFLINE = 45;

  /**
   * Number 46, group 0: ActivityProxyApplyBinding for "layout/activity_proxy_apply_0".
   */
  private static final int LAYOUT_ACTIVITYPROXYAPPLY = 46;

  /**
   * Number 47, group 0: PwdChangeBindingImpl for "layout/pwd_change_phone_0".
   */
  private static final int LAYOUT_PWDCHANGEPHONE = 47;

  /**
   * Number 48, group 0: ItemLessonRingBindingImpl for "layout/activity_qr_login_0".
   */
  private static final int LAYOUT_ACTIVITYQRLOGIN = 48;

  /**
   * Number 49, group 0: ClickableImageBinding for "layout/activity_web2_0".
   */
  private static final int LAYOUT_ACTIVITYWEB2 = 49;

  /**
   * Number 50, the last of group 0, since (50 - 1) / 50 = 0: LoginFormBinding2 for
   * "layout/activity_union_login_0".
   */
  private static final int LAYOUT_ACTIVITYUNIONLOGIN = 50;

  /**
   * Number 51, the first of group 1, since (51 - 1) / 50 = 1: createDialogAndFragmentBinding
   * builds ApplySelectItemBindingImpl2 for "layout/apply_select_item_0".
   */
  private static final int LAYOUT_APPLYSELECTITEM = 51;

  /**
   * Number 52, group 1: SettingsPanelBinding for "layout/activity_setting_0"; the group is chosen
   * by number, not by whether the name starts with activity_.
   */
  private static final int LAYOUT_ACTIVITYSETTING = 52;

  /**
   * Number 53, group 1: TextOnlyBindingImpl for "layout/activity_splash_0".
   */
  private static final int LAYOUT_ACTIVITYSPLASH = 53;

  /**
   * Number 54, group 1: EmptyRootBinding for "layout/activity_empty_0".
   */
  private static final int LAYOUT_ACTIVITYEMPTY = 54;

  /**
   * Number 55, group 1: AskPlayerBindingImpl for "layout/ask_player_0".
   */
  private static final int LAYOUT_ASKPLAYER = 55;

  /**
   * Number 56, group 1: StateHeadWebBinding for "layout/web_view_0".
   */
  private static final int LAYOUT_WEBVIEW = 56;

  /**
   * Number 57, group 1: WebViewBinding3 for "layout/web_view2_0".
   */
  private static final int LAYOUT_WEBVIEW2 = 57;

  /**
   * Number 58, group 1: WebHeadBindingImpl, the same class as 38, 39 and 81, for
   * "layout/activity_signin_store_0".
   */
  private static final int LAYOUT_ACTIVITYSIGNINSTORE = 58;

  /**
   * Number 59, group 1: BannerItemBindingImpl for "layout/banner_item_0"; player_banner (216) uses
   * the separate BannerBindingImpl.
   */
  private static final int LAYOUT_BANNERITEM = 59;

  /**
   * Number 60, group 1: LessonItemBindingImpl for "layout/binding_course_lesson_item4_0"; number
   * 128 builds the same class.
   */
  private static final int LAYOUT_BINDINGCOURSELESSONITEM4 = 60;

  /**
   * Number 61, group 1: LoadingItemBinding for "layout/binding_loading_medium_0"; number 125
   * builds the same class.
   */
  private static final int LAYOUT_BINDINGLOADINGMEDIUM = 61;

  /**
   * Number 62, group 1: CameraScanBindingImpl for "layout/camera_scan_0".
   */
  private static final int LAYOUT_CAMERASCAN = 62;

  /**
   * Number 63, group 1: PlayerControlsBinding for "layout/dialog_sketch_0"; player_control (164)
   * uses the separate PlayerControlBindingImpl.
   */
  private static final int LAYOUT_DIALOGSKETCH = 63;

  /**
   * Number 64, group 1: CardLayoutBindingImpl for "layout/card_layout_0".
   */
  private static final int LAYOUT_CARDLAYOUT = 64;

  /**
   * Number 65, group 1: CheckItemBindingImpl for "layout/check_item_0".
   */
  private static final int LAYOUT_CHECKITEM = 65;

  /**
   * Number 66, group 1: ChoiceItemBindingImpl for "layout/choice_item_0".
   */
  private static final int LAYOUT_CHOICEITEM = 66;

  /**
   * Number 67, group 1: CircleBarLayoutBindingImpl for "layout/circle_bar_layout_0".
   */
  private static final int LAYOUT_CIRCLEBARLAYOUT = 67;

  /**
   * Number 68, group 1: CircularRingBindingImpl for "layout/circular_ring_0".
   */
  private static final int LAYOUT_CIRCULARRING = 68;

  /**
   * Number 69, group 1: ClickableTextBindingImpl for "layout/clickable_text_0".
   */
  private static final int LAYOUT_CLICKABLETEXT = 69;

  /**
   * Number 70, group 1: TextBindingImpl for "layout/collocation_item_0".
   */
  private static final int LAYOUT_COLLOCATIONITEM = 70;

  /**
   * Number 71, group 1: CourseItemBindingImpl for "layout/course_item_0".
   */
  private static final int LAYOUT_COURSEITEM = 71;

  /**
   * Number 72, group 1: CourseItemBinding2Impl for "layout/course_item2_0".
   */
  private static final int LAYOUT_COURSEITEM2 = 72;

  /**
   * Number 73, group 1: CoursePlanDetailBindingImpl for "layout/course_plan_detail_0".
   */
  private static final int LAYOUT_COURSEPLANDETAIL = 73;

  /**
   * Number 74, group 1: CoursePlanItemBindingImpl for "layout/course_plan_item_0".
   */
  private static final int LAYOUT_COURSEPLANITEM = 74;

  /**
   * Number 75, group 1: CourseScanBindingImpl for "layout/course_scan_0".
   */
  private static final int LAYOUT_COURSESCAN = 75;

  /**
   * Number 76, group 1: DialogOfflineTipBinding for "layout/dialog_offline_tip_0".
   */
  private static final int LAYOUT_DIALOGOFFLINETIP = 76;

  /**
   * Number 77, group 1: CourseBindingImpl for "layout/course_tab_group_0".
   */
  private static final int LAYOUT_COURSETABGROUP = 77;

  /**
   * Number 78, group 1: ExamItemBindingImpl for "layout/dialog_app_statement_2_0".
   */
  private static final int LAYOUT_DIALOGAPPSTATEMENT2 = 78;

  /**
   * Number 79, group 1: InputEditBindingImpl for "layout/dialog_input_0".
   */
  private static final int LAYOUT_DIALOGINPUT = 79;

  /**
   * Number 80, group 1: ListBinding2Impl for "layout/dialog_select_first_date_0".
   */
  private static final int LAYOUT_DIALOGSELECTFIRSTDATE = 80;

  /**
   * Number 81, group 1: WebHeadBindingImpl, the fourth layout built as that class, for
   * "layout/dialog_webview_0".
   */
  private static final int LAYOUT_DIALOGWEBVIEW = 81;

  /**
   * Number 82, group 1: ProgressItemBindingImpl for "layout/download_head_item_0".
   */
  private static final int LAYOUT_DOWNLOADHEADITEM = 82;

  /**
   * Number 83, group 1: DownloadItemBindingImpl for "layout/download_item_layout_0"; number 131
   * builds the same class.
   */
  private static final int LAYOUT_DOWNLOADITEMLAYOUT = 83;

  /**
   * Number 84, group 1: DownloadLessonItemBindingImpl2 for "layout/download_lesson_item2_0".
   */
  private static final int LAYOUT_DOWNLOADLESSONITEM2 = 84;

  /**
   * Number 85, group 1: DownloadLessonItemBinding4Impl for "layout/download_lesson_item_4_0".
   */
  private static final int LAYOUT_DOWNLOADLESSONITEM4 = 85;

  /**
   * Number 86, group 1: CoursePlanActionsBinding for "layout/dialog_share_handouts_0".
   */
  private static final int LAYOUT_DIALOGSHAREHANDOUTS = 86;

  /**
   * Number 87, group 1: ExpandListBindingImpl for "layout/expand_list_0"; expandable_list (100) is
   * a different layout with a different class.
   */
  private static final int LAYOUT_EXPANDLIST = 87;

  /**
   * Number 88, group 1: SigninBinding2 for "layout/dialog_sign_in_0".
   */
  private static final int LAYOUT_DIALOGSIGNIN = 88;

  /**
   * Number 89, group 1: ExpandablePositionBindingImpl for "layout/expandable_position_0".
   */
  private static final int LAYOUT_EXPANDABLEPOSITION = 89;

  /**
   * Number 90, group 1: DialogUpdateBinding for "layout/dialog_update_0".
   */
  private static final int LAYOUT_DIALOGUPDATE = 90;

  /**
   * Number 91, group 1: TabHeaderBinding for "layout/indicator_pager_0".
   */
  private static final int LAYOUT_INDICATORPAGER = 91;

  /**
   * Number 92, group 1: FlagBindingImpl for "layout/flag_0".
   */
  private static final int LAYOUT_FLAG = 92;

  /**
   * Number 93, group 1: ToggleViewBinding for "layout/selectable_list_fragment_0".
   */
  private static final int LAYOUT_SELECTABLELISTFRAGMENT = 93;

  /**
   * Number 94, group 1: HdPlayerControlBindingImpl for "layout/hd_player_control_0".
   */
  private static final int LAYOUT_HDPLAYERCONTROL = 94;

  /**
   * Number 95, group 1: LessonFabBinding for "layout/binding_free_fab_list_0".
   */
  private static final int LAYOUT_BINDINGFREEFABLIST = 95;

  /**
   * Number 96, group 1: StatusPageBinding for "layout/fragment_live_0".
   */
  private static final int LAYOUT_FRAGMENTLIVE = 96;

  /**
   * Number 97, group 1: HeadBinding3Impl for "layout/head_0"; the tag is "head_0", so it must not
   * be confused with "head_layout_0" of number 98.
   */
  private static final int LAYOUT_HEAD = 97;

  /**
   * Number 98, group 1: LessonHeadBindingImpl for "layout/head_layout_0".
   */
  private static final int LAYOUT_HEADLAYOUT = 98;

  /**
   * Number 99, group 1: CoursePlanListBinding for "layout/fragment_plan_0".
   */
  private static final int LAYOUT_FRAGMENTPLAN = 99;

  /**
   * Number 100, the last of group 1, since 99 / 50 = 1: FragmentLessonListBindingImpl for
   * "layout/expandable_list_0".
   */
  private static final int LAYOUT_EXPANDABLELIST = 100;

  /**
   * Number 101, the first of group 2, since 100 / 50 = 2: createHdAndItemBinding builds
   * StatusBarLayoutBinding for "layout/web_status_0".
   */
  private static final int LAYOUT_WEBSTATUS = 101;

  /**
   * Number 102, group 2: WebPageBinding2 for "layout/lesson_fragment_web_0".
   */
  private static final int LAYOUT_LESSONFRAGMENTWEB = 102;

  /**
   * Number 103, group 2: HeadRecyclerBindingImpl for "layout/head_recycler_0".
   */
  private static final int LAYOUT_HEADRECYCLER = 103;

  /**
   * Number 104, group 2: HeadScrollBindingImpl for "layout/head_scroll_0".
   */
  private static final int LAYOUT_HEADSCROLL = 104;

  /**
   * Number 105, group 2: TextBoolBindingImpl for "layout/hd_level_catalog_0".
   */
  private static final int LAYOUT_HDLEVELCATALOG = 105;

  /**
   * Number 106, group 2: HintLinesBindingImpl for "layout/hint_lines_0".
   */
  private static final int LAYOUT_HINTLINES = 106;

  /**
   * Number 107, group 2: LoadingBinding for "layout/hd_video_tcp_loading_layout_0"; it is not
   * LoadingItemBinding, which serves 61 and 125.
   */
  private static final int LAYOUT_HDVIDEOTCPLOADINGLAYOUT = 107;

  /**
   * Number 108, group 2: SingleViewBinding for "layout/item_apple_info_dividing_line_0"; the tag
   * must carry the name exactly as spelled there.
   */
  private static final int LAYOUT_ITEMAPPLEINFODIVIDINGLINE = 108;

  /**
   * Number 109, group 2: TitleBinding2 for "layout/text_pair_small_0".
   */
  private static final int LAYOUT_TEXTPAIRSMALL = 109;

  /**
   * Number 110, group 2: ApplySelectItemBindingImpl for "layout/item_apply_first_learn_0"; number
   * 51 uses ApplySelectItemBindingImpl2 instead.
   */
  private static final int LAYOUT_ITEMAPPLYFIRSTLEARN = 110;

  /**
   * Number 111, group 2: ItemApplyInfoItemBinding for "layout/item_apply_info_item_0".
   */
  private static final int LAYOUT_ITEMAPPLYINFOITEM = 111;

  /**
   * Number 112, group 2: AdapterTitleBinding, without the Impl suffix, for
   * "layout/item_apply_info_title_0".
   */
  private static final int LAYOUT_ITEMAPPLYINFOTITLE = 112;

  /**
   * Number 113, group 2: ImageListBindingImpl for "layout/image_list_0".
   */
  private static final int LAYOUT_IMAGELIST = 113;

  /**
   * Number 114, group 2: ImageTextItemBindingImpl for "layout/image_text_item_0"; view_img_text
   * (211) uses ImageTextBindingImpl.
   */
  private static final int LAYOUT_IMAGETEXTITEM = 114;

  /**
   * Number 115, group 2: AdapterTitleBindingImpl, the same class as number 40, for
   * "layout/item_apply_title_0".
   */
  private static final int LAYOUT_ITEMAPPLYTITLE = 115;

  /**
   * Number 116, group 2: ShapeImageGridBindingImpl for "layout/item_ask_list_0".
   */
  private static final int LAYOUT_ITEMASKLIST = 116;

  /**
   * Number 117, group 2: CastDeviceBindingImpl for "layout/item_cast_device_0".
   */
  private static final int LAYOUT_ITEMCASTDEVICE = 117;

  /**
   * Number 118, group 2: LessonBindingImpl for "layout/item_catalog_child_0".
   */
  private static final int LAYOUT_ITEMCATALOGCHILD = 118;

  /**
   * Number 119, group 2: LessonGroupBindingImpl for "layout/item_lesson_group_0".
   */
  private static final int LAYOUT_ITEMLESSONGROUP = 119;

  /**
   * Number 120, group 2, since (120 - 1) / 50 = 2: ItemLevelBindingImpl2 for
   * "layout/item_level_0"; number 126 uses ItemLevelBindingImpl.
   */
  private static final int LAYOUT_ITEMLEVEL = 120;

  /**
   * Number 121, group 2: GuidelineBinding for "layout/player_status_0".
   */
  private static final int LAYOUT_PLAYERSTATUS = 121;

  /**
   * Number 122, group 2: PlanExamHistoryItemBindingImpl for "layout/item_plan_exam_history_0";
   * number 149 builds the same class.
   */
  private static final int LAYOUT_ITEMPLANEXAMHISTORY = 122;

  /**
   * Number 123, group 2: ItemCourseFilterBinding2 for "layout/item_course_filter_0".
   */
  private static final int LAYOUT_ITEMCOURSEFILTER = 123;

  /**
   * Number 124, group 2: ContentViewBindingImpl for "layout/item_course_info_footer_0".
   */
  private static final int LAYOUT_ITEMCOURSEINFOFOOTER = 124;

  /**
   * Number 125, group 2: LoadingItemBinding, the same class as number 61, for
   * "layout/item_course_info_header_0".
   */
  private static final int LAYOUT_ITEMCOURSEINFOHEADER = 125;

  /**
   * Number 126, group 2: ItemLevelBindingImpl for "layout/item_course_intro_level_0".
   */
  private static final int LAYOUT_ITEMCOURSEINTROLEVEL = 126;

  /**
   * Number 127, group 2: ItemScanCheckBindingImpl for "layout/item_scan_check_0".
   */
  private static final int LAYOUT_ITEMSCANCHECK = 127;

  /**
   * Number 128, group 2: LessonItemBindingImpl, the same class as number 60, for
   * "layout/item_course_lesson_0".
   */
  private static final int LAYOUT_ITEMCOURSELESSON = 128;

  /**
   * Number 129, group 2: SectionItemBindingImpl for "layout/item_section_0"; section_item_2 (156)
   * uses SectionItemBinding3.
   */
  private static final int LAYOUT_ITEMSECTION = 129;

  /**
   * Number 130, group 2: CardBinding for "layout/item_course_scan_result_0".
   */
  private static final int LAYOUT_ITEMCOURSESCANRESULT = 130;

  /**
   * Number 131, group 2: DownloadItemBindingImpl, the same class as number 83, for
   * "layout/download_item_0".
   */
  private static final int LAYOUT_DOWNLOADITEM = 131;

  /**
   * Number 132, group 2: ItemStateBinding2Impl for "layout/item_state2_0".
   */
  private static final int LAYOUT_ITEMSTATE2 = 132;

  /**
   * Number 133, group 2: ItemStateBinding3Impl for "layout/item_state3_0".
   */
  private static final int LAYOUT_ITEMSTATE3 = 133;

  /**
   * Number 134, group 2: DownloadLessonItemBinding3 for "layout/item_download_2_0".
   */
  private static final int LAYOUT_ITEMDOWNLOAD2 = 134;

  /**
   * Number 135, group 2: LabelBindingImpl for "layout/label_0".
   */
  private static final int LAYOUT_LABEL = 135;

  /**
   * Number 136, group 2: DownloadLessonItemBindingImpl for "layout/item_download_ing_0"; the tag
   * keeps the underscore before "ing".
   */
  private static final int LAYOUT_ITEMDOWNLOADING = 136;

  /**
   * Number 137, group 2: DownloadLessonItemBindingImpl22 for "layout/item_download_lesson_0".
   */
  private static final int LAYOUT_ITEMDOWNLOADLESSON = 137;

  /**
   * Number 138, group 2: DownloadItemBinding4 for "layout/download_item_3_0".
   */
  private static final int LAYOUT_DOWNLOADITEM3 = 138;

  /**
   * Number 139, group 2: LessonItemBinding3Impl for "layout/layout_share_0".
   */
  private static final int LAYOUT_LAYOUTSHARE = 139;

  /**
   * Number 140, group 2: ShapeImageItemBinding for "layout/item_interactive_0".
   */
  private static final int LAYOUT_ITEMINTERACTIVE = 140;

  /**
   * Number 141, group 2: LatestListenItemBindingImpl for "layout/item_latest_listen_0".
   */
  private static final int LAYOUT_ITEMLATESTLISTEN = 141;

  /**
   * Number 142, group 2: LessonActionBindingImpl for "layout/lesson_action_0".
   */
  private static final int LAYOUT_LESSONACTION = 142;

  /**
   * Number 143, group 2: ItemPlanCaseBinding for "layout/item_plan_case_0".
   */
  private static final int LAYOUT_ITEMPLANCASE = 143;

  /**
   * Number 144, group 2: LessonCardBindingImpl for "layout/lesson_card_0".
   */
  private static final int LAYOUT_LESSONCARD = 144;

  /**
   * Number 145, group 2: LessonItemBinding2Impl for "layout/item_segment_middle_0".
   */
  private static final int LAYOUT_ITEMSEGMENTMIDDLE = 145;

  /**
   * Number 146, group 2: LessonListBinding2Impl for "layout/lesson_list2_0".
   */
  private static final int LAYOUT_LESSONLIST2 = 146;

  /**
   * Number 147, group 2: LevelBinding2Impl for "layout/level_2_0".
   */
  private static final int LAYOUT_LEVEL2 = 147;

  /**
   * Number 148, group 2: LinearRowBindingImpl for "layout/linear_row_0".
   */
  private static final int LAYOUT_LINEARROW = 148;

  /**
   * Number 149, group 2: PlanExamHistoryItemBindingImpl, the same class as number 122, for
   * "layout/item_plan_paper_list_0".
   */
  private static final int LAYOUT_ITEMPLANPAPERLIST = 149;

  /**
   * Number 150, the last of group 2, since 149 / 50 = 2: CoursePlanRankingItemBindingImpl for
   * "layout/course_plan_ranking_item_0".
   */
  private static final int LAYOUT_COURSEPLANRANKINGITEM = 150;

  /**
   * Number 151, the first of group 3, since 150 / 50 = 3: createLayoutAndPlanItemBinding builds
   * ImageTitleBinding for "layout/image_card_0".
   */
  private static final int LAYOUT_IMAGECARD = 151;

  /**
   * Number 152, group 3: ItemTitleBindingImpl for "layout/title_3_0".
   */
  private static final int LAYOUT_TITLE3 = 152;

  /**
   * Number 153, group 3: LoadingProgressBindingImpl for "layout/loading_progress_0".
   */
  private static final int LAYOUT_LOADINGPROGRESS = 153;

  /**
   * Number 154, group 3: LottieItemBindingImpl for "layout/lottie_item_0".
   */
  private static final int LAYOUT_LOTTIEITEM = 154;

  /**
   * Number 155, group 3: MagicTabBindingImpl for "layout/magic_tab_0".
   */
  private static final int LAYOUT_MAGICTAB = 155;

  /**
   * Number 156, group 3: SectionItemBinding3 for "layout/section_item_2_0".
   */
  private static final int LAYOUT_SECTIONITEM2 = 156;

  /**
   * Number 157, group 3: MaxListBindingImpl for "layout/max_list_0".
   */
  private static final int LAYOUT_MAXLIST = 157;

  /**
   * Number 158, group 3: MenuExtraBindingImpl for "layout/menu_extra_0".
   */
  private static final int LAYOUT_MENUEXTRA = 158;

  /**
   * Number 159, group 3: LessonSegmentBindingImpl for "layout/item_segment_child_0".
   */
  private static final int LAYOUT_ITEMSEGMENTCHILD = 159;

  /**
   * Number 160, group 3: OptionBindingImpl for "layout/option_0".
   */
  private static final int LAYOUT_OPTION = 160;

  /**
   * Number 161, group 3: ItemBinding for "layout/item_segment_parent_0".
   */
  private static final int LAYOUT_ITEMSEGMENTPARENT = 161;

  /**
   * Number 162, group 3: LevelBeanItemBindingImpl for "layout/item_select_0"; select_item (184) is
   * a different layout built as SelectItemBindingImpl.
   */
  private static final int LAYOUT_ITEMSELECT = 162;

  /**
   * Number 163, group 3: TextItemBindingImpl for "layout/item_text_0".
   */
  private static final int LAYOUT_ITEMTEXT = 163;

  /**
   * Number 164, group 3: PlayerControlBindingImpl for "layout/player_control_0".
   */
  private static final int LAYOUT_PLAYERCONTROL = 164;

  /**
   * Number 165, group 3: ItemAdapterBindingImpl for "layout/item_user_center_grid_0".
   */
  private static final int LAYOUT_ITEMUSERCENTERGRID = 165;

  /**
   * Number 166, group 3: PlaceholderBinding for "layout/item_user_center_space_0".
   */
  private static final int LAYOUT_ITEMUSERCENTERSPACE = 166;

  /**
   * Number 167, group 3: AdapterTitleNameBindingImpl for "layout/item_user_center_title_0".
   */
  private static final int LAYOUT_ITEMUSERCENTERTITLE = 167;

  /**
   * Number 168, group 3: ShapeImageBinding2 for "layout/image_item_0".
   */
  private static final int LAYOUT_IMAGEITEM = 168;

  /**
   * Number 169, group 3: TextSpaceBinding for "layout/layout_space_text_2et_2_0".
   */
  private static final int LAYOUT_LAYOUTSPACETEXT2ET2 = 169;

  /**
   * Number 170, group 3: PlayerItemBindingImpl for "layout/player_item_0".
   */
  private static final int LAYOUT_PLAYERITEM = 170;

  /**
   * Number 171, group 3: ClickableItemBinding for "layout/layout_head_0".
   */
  private static final int LAYOUT_LAYOUTHEAD = 171;

  /**
   * Number 172, group 3: LessonTipBindingImpl for "layout/lesson_header_0".
   */
  private static final int LAYOUT_LESSONHEADER = 172;

  /**
   * Number 173, group 3: ProgressOverlayBindingImpl for "layout/progress_overlay_0".
   */
  private static final int LAYOUT_PROGRESSOVERLAY = 173;

  /**
   * Number 174, group 3: ScrollBinding for "layout/layout_plan_buy_list_header_0".
   */
  private static final int LAYOUT_LAYOUTPLANBUYLISTHEADER = 174;

  /**
   * Number 175, group 3: TrainingApplyBindingImpl for "layout/training_apply_item_0".
   */
  private static final int LAYOUT_TRAININGAPPLYITEM = 175;

  /**
   * Number 176, group 3: StateTextBindingImpl for "layout/state_text_0".
   */
  private static final int LAYOUT_STATETEXT = 176;

  /**
   * Number 177, group 3: RecyclerLayoutBinding2Impl for "layout/recycler_layout_0"; number 186
   * uses RecyclerLayoutBinding.
   */
  private static final int LAYOUT_RECYCLERLAYOUT = 177;

  /**
   * Number 178, group 3: ItemLinkBindingImpl for "layout/layout_plan_list_header2_0".
   */
  private static final int LAYOUT_LAYOUTPLANLISTHEADER2 = 178;

  /**
   * Number 179, group 3: RecyclerPanelBindingImpl for "layout/recycler_with_panel_0".
   */
  private static final int LAYOUT_RECYCLERWITHPANEL = 179;

  /**
   * Number 180, group 3: ScrollDetailBindingImpl for "layout/scroll_detail_0".
   */
  private static final int LAYOUT_SCROLLDETAIL = 180;

  /**
   * Number 181, group 3: TextLayoutBinding for "layout/layout_popup_height_light_0".
   */
  private static final int LAYOUT_LAYOUTPOPUPHEIGHTLIGHT = 181;

  /**
   * Number 182, group 3: SectionLoadingBindingImpl for "layout/section_loading_0".
   */
  private static final int LAYOUT_SECTIONLOADING = 182;

  /**
   * Number 183, group 3: EmptyBindingImpl for "layout/layout_view_state_error_0".
   */
  private static final int LAYOUT_LAYOUTVIEWSTATEERROR = 183;

  /**
   * Number 184, group 3: SelectItemBindingImpl for "layout/select_item_0".
   */
  private static final int LAYOUT_SELECTITEM = 184;

  /**
   * Number 185, group 3: SelectableLabelBindingImpl for "layout/selectable_label_0".
   */
  private static final int LAYOUT_SELECTABLELABEL = 185;

  /**
   * Number 186, group 3: RecyclerLayoutBinding for "layout/activity_instruction_item_0".
   */
  private static final int LAYOUT_ACTIVITYINSTRUCTIONITEM = 186;

  /**
   * Number 187, group 3: ItemClickBinding for "layout/catalog_layout_0".
   */
  private static final int LAYOUT_CATALOGLAYOUT = 187;

  /**
   * Number 188, group 3: WheelPickerBindingImpl for "layout/sheet_picker_0"; wheel_dialog (214)
   * uses WheelDialogBindingImpl.
   */
  private static final int LAYOUT_SHEETPICKER = 188;

  /**
   * Number 189, group 3: ViewGuideCatalogBinding for "layout/view_guide_catalog_0".
   */
  private static final int LAYOUT_VIEWGUIDECATALOG = 189;

  /**
   * Number 190, group 3: StateImageBindingImpl for "layout/state_image_0".
   */
  private static final int LAYOUT_STATEIMAGE = 190;

  /**
   * Number 191, group 3: StateItem2BindingImpl for "layout/state_item2_0"; number 28 uses
   * StateItemBindingImpl.
   */
  private static final int LAYOUT_STATEITEM2 = 191;

  /**
   * Number 192, group 3: ShadeOverlayBindingImpl for "layout/web_view_4_0".
   */
  private static final int LAYOUT_WEBVIEW4 = 192;

  /**
   * Number 193, group 3: StateRecyclerBindingImpl for "layout/state_recycler_0".
   */
  private static final int LAYOUT_STATERECYCLER = 193;

  /**
   * Number 194, group 3: StudyLevelBindingImpl for "layout/study_level_outline_0".
   */
  private static final int LAYOUT_STUDYLEVELOUTLINE = 194;

  /**
   * Number 195, group 3: SubjectApplyBindingImpl for "layout/subject_apply_0".
   */
  private static final int LAYOUT_SUBJECTAPPLY = 195;

  /**
   * Number 196, group 3: HeadBindingImpl for "layout/circle_progress_0".
   */
  private static final int LAYOUT_CIRCLEPROGRESS = 196;

  /**
   * Number 197, group 3: TeacherItemBindingImpl for "layout/teacher_item_0".
   */
  private static final int LAYOUT_TEACHERITEM = 197;

  /**
   * Number 198, group 3: TextGroupBindingImpl for "layout/text_group_0".
   */
  private static final int LAYOUT_TEXTGROUP = 198;

  /**
   * Number 199, group 3: TextPairBinding2Impl for "layout/text_pair_2_0".
   */
  private static final int LAYOUT_TEXTPAIR2 = 199;

  /**
   * Number 200, the last of group 3, since 199 / 50 = 3: AskBinding2 for
   * "layout/view_video_ask_stub_0".
   */
  private static final int LAYOUT_VIEWVIDEOASKSTUB = 200;

  /**
   * Number 201, the first of group 4, since 200 / 50 = 4: createVideoViewBinding builds
   * TickItemBindingImpl for "layout/tick_item_0".
   */
  private static final int LAYOUT_TICKITEM = 201;

  /**
   * Number 202, group 4: WebContentBinding for "layout/clickable_web_0"; number 212 builds the
   * same class.
   */
  private static final int LAYOUT_CLICKABLEWEB = 202;

  /**
   * Number 203, group 4: TitleBinding4Impl for "layout/title_item_4_0".
   */
  private static final int LAYOUT_TITLEITEM4 = 203;

  /**
   * Number 204, group 4: TitleOnlyBindingImpl for "layout/title_only_0".
   */
  private static final int LAYOUT_TITLEONLY = 204;

  /**
   * Number 205, group 4: InteractiveLayoutBindingImpl for "layout/view_video_interactive_stub_0".
   */
  private static final int LAYOUT_VIEWVIDEOINTERACTIVESTUB = 205;

  /**
   * Number 206, group 4: WebViewBindingImpl for "layout/view_web_page_0".
   */
  private static final int LAYOUT_VIEWWEBPAGE = 206;

  /**
   * Number 207, group 4: PaperLayoutBinding for "layout/view_video_paper_stub_0".
   */
  private static final int LAYOUT_VIEWVIDEOPAPERSTUB = 207;

  /**
   * Number 208, group 4: ToggleBindingImpl for "layout/toggle_0"; number 93 uses
   * ToggleViewBinding.
   */
  private static final int LAYOUT_TOGGLE = 208;

  /**
   * Number 209, group 4: TrainingItemBaseBindingImpl for "layout/training_item_base_0".
   */
  private static final int LAYOUT_TRAININGITEMBASE = 209;

  /**
   * Number 210, group 4: VideoPlayerBinding3Impl for "layout/video_player_3_0".
   */
  private static final int LAYOUT_VIDEOPLAYER3 = 210;

  /**
   * Number 211, group 4: ImageTextBindingImpl for "layout/view_img_text_0".
   */
  private static final int LAYOUT_VIEWIMGTEXT = 211;

  /**
   * Number 212, group 4: WebContentBinding, the same class as number 202, for
   * "layout/view_paper_test1_0".
   */
  private static final int LAYOUT_VIEWPAPERTEST1 = 212;

  /**
   * Number 213, group 4: WebBinding3Impl for "layout/web_binding_3_0".
   */
  private static final int LAYOUT_WEBBINDING3 = 213;

  /**
   * 214 is the highest number, and (214 - 1) / 50 = 4. A 215th layout would still go to
   * createVideoViewBinding. A 251st would give (251 - 1) / 50 = 5, for which getDataBinder has no
   * branch, so it would yield null.
   */
  private static final int LAYOUT_WHEELDIALOG = 214;

  /**
   * Keys are R.layout ids and values are local numbers. The initial capacity of 214 equals the
   * number of entries put below, so the array need not grow while the static block runs. Any
   * R.layout id not put here reads back as 0.
   */
  private static final int LAYOUT_PLAYERGUIDE = 215;

  /**
   * Number 216; (216 - 1) / 50 = 4, so createVideoViewBinding builds BannerBindingImpl for
   * "layout/player_banner_0". Its lookup entry sits between banner_item and
   * binding_course_lesson_item4 rather than after wheel_dialog.
   */
  private static final int LAYOUT_PLAYERBANNER = 216;

  /**
   * Number 217, the highest in use; (217 - 1) / 50 = 4, so createVideoViewBinding builds
   * CourseFreeBindingImpl for "layout/course_free_0". A new layout would take 218.
   */
  private static final int LAYOUT_COURSEFREE = 217;

  /**
   * Filled once by the static block below and then only read, by both getDataBinder overloads.
   * SparseIntArray keeps its keys sorted and finds them by binary search, so lookup does not
   * depend on the order of the put calls. The table holds 217 entries, numbers 1 to 217.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(217);

  static {
    // The block runs once, at class initialization, before any method can read the table. A second
    // put with the same R.layout id would replace the earlier number without error, so every id
    // must appear once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_close, LAYOUT_ACTIVITYACCOUNTCLOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_advert, LAYOUT_ACTIVITYADVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_text_right_bottom, LAYOUT_ACTIONTEXTRIGHTBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_box_class, LAYOUT_ACTIVITYBOXCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_class, LAYOUT_ACTIVITYCHANGECLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_period_time, LAYOUT_ACTIVITYCHANGEPERIODTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_before_apply, LAYOUT_ACTIVITYBEFOREAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_area, LAYOUT_ACTIVITYCHOOSEAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_evaluation, LAYOUT_ACTIVITYCOURSEEVALUATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_level, LAYOUT_ACTIVITYCHANGELEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_download_select, LAYOUT_ACTIVITYCOURSEDOWNLOADSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_offline, LAYOUT_ACTIVITYCOURSEOFFLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_plan_info, LAYOUT_ACTIVITYCOURSEPLANINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_fragment, LAYOUT_DOWNLOADFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_2, LAYOUT_ACTIVITYDOWNLOAD2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_downloading, LAYOUT_ACTIVITYDOWNLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_guidance, LAYOUT_ACTIVITYDOWNLOADGUIDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_list, LAYOUT_ACTIVITYDOWNLOADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_handouts, LAYOUT_ACTIVITYHANDOUTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_activity, LAYOUT_PDFACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_free_info, LAYOUT_ACTIVITYFREEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_latest_listen, LAYOUT_ACTIVITYLATESTLISTEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_listen_report, LAYOUT_ACTIVITYLISTENREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_tab, LAYOUT_MAINTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gift_course_ad, LAYOUT_ACTIVITYGIFTCOURSEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_download, LAYOUT_ACTIVITYMYDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal_info, LAYOUT_ACTIVITYPERSONALINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal_update_info, LAYOUT_ACTIVITYPERSONALUPDATEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personalize_setting, LAYOUT_ACTIVITYPERSONALIZESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_case, LAYOUT_ACTIVITYPLANCASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_course_need_know, LAYOUT_ACTIVITYPLANCOURSENEEDKNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_school_tab, LAYOUT_ACTIVITYSELECTSCHOOLTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_title_subtitle_linear, LAYOUT_ACTIVITYTITLESUBTITLELINEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view_head, LAYOUT_ACTIVITYWEBVIEWHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_title, LAYOUT_ADAPTERTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_state, LAYOUT_ACTIVITYDOWNLOADSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_title_item, LAYOUT_ADAPTERTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_plan_teacher_info, LAYOUT_ACTIVITYCOURSEPLANTEACHERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_player, LAYOUT_VIDEOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_player_offline, LAYOUT_ACTIVITYPLAYEROFFLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_proxy_apply, LAYOUT_ACTIVITYPROXYAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pwd_change_phone, LAYOUT_PWDCHANGEPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qr_login, LAYOUT_ACTIVITYQRLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web2, LAYOUT_ACTIVITYWEB2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_union_login, LAYOUT_ACTIVITYUNIONLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.apply_select_item, LAYOUT_APPLYSELECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_empty, LAYOUT_ACTIVITYEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ask_player, LAYOUT_ASKPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_view, LAYOUT_WEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_view2, LAYOUT_WEBVIEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signin_store, LAYOUT_ACTIVITYSIGNINSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.banner_item, LAYOUT_BANNERITEM);
    // Numbers 215, 216 and 217 are put here, among group 1 names. Because SparseIntArray sorts by
    // key, their place in this block does not affect lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_guide, LAYOUT_PLAYERGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_banner, LAYOUT_PLAYERBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_free, LAYOUT_COURSEFREE);
    // Back to number 60. The three puts above are the only ones in this block whose numbers break
    // ascending order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binding_course_lesson_item4, LAYOUT_BINDINGCOURSELESSONITEM4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binding_loading_medium, LAYOUT_BINDINGLOADINGMEDIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_scan, LAYOUT_CAMERASCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sketch, LAYOUT_DIALOGSKETCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_layout, LAYOUT_CARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_item, LAYOUT_CHECKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choice_item, LAYOUT_CHOICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.circle_bar_layout, LAYOUT_CIRCLEBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.circular_ring, LAYOUT_CIRCULARRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clickable_text, LAYOUT_CLICKABLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collocation_item, LAYOUT_COLLOCATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_item, LAYOUT_COURSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_item2, LAYOUT_COURSEITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_plan_detail, LAYOUT_COURSEPLANDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_plan_item, LAYOUT_COURSEPLANITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_scan, LAYOUT_COURSESCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_offline_tip, LAYOUT_DIALOGOFFLINETIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_tab_group, LAYOUT_COURSETABGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_app_statement_2, LAYOUT_DIALOGAPPSTATEMENT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input, LAYOUT_DIALOGINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_first_date, LAYOUT_DIALOGSELECTFIRSTDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_webview, LAYOUT_DIALOGWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_head_item, LAYOUT_DOWNLOADHEADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_item_layout, LAYOUT_DOWNLOADITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_lesson_item2, LAYOUT_DOWNLOADLESSONITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_lesson_item_4, LAYOUT_DOWNLOADLESSONITEM4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_handouts, LAYOUT_DIALOGSHAREHANDOUTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.expand_list, LAYOUT_EXPANDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sign_in, LAYOUT_DIALOGSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.expandable_position, LAYOUT_EXPANDABLEPOSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update, LAYOUT_DIALOGUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.indicator_pager, LAYOUT_INDICATORPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flag, LAYOUT_FLAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.selectable_list_fragment, LAYOUT_SELECTABLELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hd_player_control, LAYOUT_HDPLAYERCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binding_free_fab_list, LAYOUT_BINDINGFREEFABLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live, LAYOUT_FRAGMENTLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.head, LAYOUT_HEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.head_layout, LAYOUT_HEADLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_plan, LAYOUT_FRAGMENTPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.expandable_list, LAYOUT_EXPANDABLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_status, LAYOUT_WEBSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lesson_fragment_web, LAYOUT_LESSONFRAGMENTWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.head_recycler, LAYOUT_HEADRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.head_scroll, LAYOUT_HEADSCROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hd_level_catalog, LAYOUT_HDLEVELCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hint_lines, LAYOUT_HINTLINES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hd_video_tcp_loading_layout, LAYOUT_HDVIDEOTCPLOADINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apple_info_dividing_line, LAYOUT_ITEMAPPLEINFODIVIDINGLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_pair_small, LAYOUT_TEXTPAIRSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apply_first_learn, LAYOUT_ITEMAPPLYFIRSTLEARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apply_info_item, LAYOUT_ITEMAPPLYINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apply_info_title, LAYOUT_ITEMAPPLYINFOTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_list, LAYOUT_IMAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_text_item, LAYOUT_IMAGETEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apply_title, LAYOUT_ITEMAPPLYTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ask_list, LAYOUT_ITEMASKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cast_device, LAYOUT_ITEMCASTDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_catalog_child, LAYOUT_ITEMCATALOGCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lesson_group, LAYOUT_ITEMLESSONGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_level, LAYOUT_ITEMLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_status, LAYOUT_PLAYERSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_exam_history, LAYOUT_ITEMPLANEXAMHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_filter, LAYOUT_ITEMCOURSEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_info_footer, LAYOUT_ITEMCOURSEINFOFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_info_header, LAYOUT_ITEMCOURSEINFOHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_intro_level, LAYOUT_ITEMCOURSEINTROLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scan_check, LAYOUT_ITEMSCANCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_lesson, LAYOUT_ITEMCOURSELESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_section, LAYOUT_ITEMSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_scan_result, LAYOUT_ITEMCOURSESCANRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_item, LAYOUT_DOWNLOADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_state2, LAYOUT_ITEMSTATE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_state3, LAYOUT_ITEMSTATE3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_2, LAYOUT_ITEMDOWNLOAD2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.label, LAYOUT_LABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_ing, LAYOUT_ITEMDOWNLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_lesson, LAYOUT_ITEMDOWNLOADLESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_item_3, LAYOUT_DOWNLOADITEM3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share, LAYOUT_LAYOUTSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_interactive, LAYOUT_ITEMINTERACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_latest_listen, LAYOUT_ITEMLATESTLISTEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lesson_action, LAYOUT_LESSONACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_case, LAYOUT_ITEMPLANCASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lesson_card, LAYOUT_LESSONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_segment_middle, LAYOUT_ITEMSEGMENTMIDDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lesson_list2, LAYOUT_LESSONLIST2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.level_2, LAYOUT_LEVEL2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.linear_row, LAYOUT_LINEARROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_paper_list, LAYOUT_ITEMPLANPAPERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_plan_ranking_item, LAYOUT_COURSEPLANRANKINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_card, LAYOUT_IMAGECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_3, LAYOUT_TITLE3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_progress, LAYOUT_LOADINGPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lottie_item, LAYOUT_LOTTIEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.magic_tab, LAYOUT_MAGICTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_item_2, LAYOUT_SECTIONITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.max_list, LAYOUT_MAXLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_extra, LAYOUT_MENUEXTRA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_segment_child, LAYOUT_ITEMSEGMENTCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.option, LAYOUT_OPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_segment_parent, LAYOUT_ITEMSEGMENTPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select, LAYOUT_ITEMSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text, LAYOUT_ITEMTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_control, LAYOUT_PLAYERCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_center_grid, LAYOUT_ITEMUSERCENTERGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_center_space, LAYOUT_ITEMUSERCENTERSPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_center_title, LAYOUT_ITEMUSERCENTERTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_item, LAYOUT_IMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_space_text_2et_2, LAYOUT_LAYOUTSPACETEXT2ET2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_item, LAYOUT_PLAYERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_head, LAYOUT_LAYOUTHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lesson_header, LAYOUT_LESSONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_overlay, LAYOUT_PROGRESSOVERLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_buy_list_header, LAYOUT_LAYOUTPLANBUYLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.training_apply_item, LAYOUT_TRAININGAPPLYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.state_text, LAYOUT_STATETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_layout, LAYOUT_RECYCLERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_list_header2, LAYOUT_LAYOUTPLANLISTHEADER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_with_panel, LAYOUT_RECYCLERWITHPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scroll_detail, LAYOUT_SCROLLDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_popup_height_light, LAYOUT_LAYOUTPOPUPHEIGHTLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_loading, LAYOUT_SECTIONLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_view_state_error, LAYOUT_LAYOUTVIEWSTATEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_item, LAYOUT_SELECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.selectable_label, LAYOUT_SELECTABLELABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_instruction_item, LAYOUT_ACTIVITYINSTRUCTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.catalog_layout, LAYOUT_CATALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sheet_picker, LAYOUT_SHEETPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_guide_catalog, LAYOUT_VIEWGUIDECATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.state_image, LAYOUT_STATEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.state_item2, LAYOUT_STATEITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_view_4, LAYOUT_WEBVIEW4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.state_recycler, LAYOUT_STATERECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.study_level_outline, LAYOUT_STUDYLEVELOUTLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subject_apply, LAYOUT_SUBJECTAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.circle_progress, LAYOUT_CIRCLEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.teacher_item, LAYOUT_TEACHERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_group, LAYOUT_TEXTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_pair_2, LAYOUT_TEXTPAIR2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_ask_stub, LAYOUT_VIEWVIDEOASKSTUB);
    // From here to the end, the numbers are 201-217 and are built by createVideoViewBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tick_item, LAYOUT_TICKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clickable_web, LAYOUT_CLICKABLEWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_item_4, LAYOUT_TITLEITEM4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_only, LAYOUT_TITLEONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_interactive_stub, LAYOUT_VIEWVIDEOINTERACTIVESTUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_web_page, LAYOUT_VIEWWEBPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_paper_stub, LAYOUT_VIEWVIDEOPAPERSTUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toggle, LAYOUT_TOGGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.training_item_base, LAYOUT_TRAININGITEMBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_player_3, LAYOUT_VIDEOPLAYER3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_img_text, LAYOUT_VIEWIMGTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_paper_test1, LAYOUT_VIEWPAPERTEST1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_binding_3, LAYOUT_WEBBINDING3);
    // The last put: wheel_dialog gets number 214. With 215 to 217 put earlier, the block makes 217
    // puts, matching the initial capacity above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wheel_dialog, LAYOUT_WHEELDIALOG);
  }

  /**
   * Receives the root view of an inflated layout with its R.layout id. Returns null when the id is
   * not in the table or its number lands in no group. Throws when the view has no tag or, inside a
   * factory, when the tag does not match. Example: number 120 gives (120 - 1) / 50 = 2, so
   * createHdAndItemBinding builds ItemLevelBindingImpl2.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A value of 0 means the R.layout id is not in the table, for example a layout from another
    // module. Any positive value is a local number from 1 to 214.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The view is touched only past this test, so an unknown layout id returns null even when the
    // view is null.
    if(localizedLayoutId > 0) {
      // The tag is read as an Object. The factories call equals on String literals, so a tag of
      // another type fails the match and throws IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        // A root without a tag cannot be matched to a layout, so this fails at once rather than
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in groups of 50 per factory method
      switch((localizedLayoutId - 1) / 50) {
        // Numbers 1 to 50: (1 - 1) / 50 and (50 - 1) / 50 both give 0.
        case 0: {
          return createActivityBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // Numbers 51 to 100: 50 / 50 and 99 / 50 both give 1.
        case 1: {
          return createDialogAndFragmentBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // Numbers 101 to 150: 100 / 50 and 149 / 50 both give 2.
        case 2: {
          return createHdAndItemBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // Numbers 151 to 200: 150 / 50 and 199 / 50 both give 3.
        case 3: {
          return createLayoutAndPlanItemBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // This group covers only 201-217.
        case 4: {
          // Any number from 201 to 250 lands here; createVideoViewBinding returns null for one
          // that has no case.
          return createVideoViewBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when the lookup gives 0, or for a number of 251 or more, whose quotient of 5 or more
    // has no case.
    return null;
  }

  /**
   * Builds the binding for numbers 1 to 50. Each case accepts exactly one tag string; a mismatch
   * throws IllegalArgumentException naming the layout and the tag received, and never falls
   * through to another case. Different numbers here can yield the same class, for example 30 and
   * 31 both give PersonalInfoBinding2.
   */
  private ViewDataBinding createActivityBinding(DataBindingComponent bindingComponent, View view, int localizedLayoutId,
      Object tag) {
    // Switching on the number, not the tag, means the tag only confirms a choice already made from
    // the R.layout id.
    switch(localizedLayoutId) {
      case LAYOUT_ACTIVITYABOUT: {
        // equals is called on the literal, so a null tag would fail the test rather than throw
        // NullPointerException; getDataBinder has already rejected null tags anyway.
        if ("layout/activity_about_0".equals(tag)) {
          return new HeadLayoutBindingImpl(bindingComponent, view);
        }
        // The message includes the received tag, which shows which tag actually reached this case
        // when the check fails.
        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYACCOUNTCLOSE: {
        if ("layout/activity_account_close_0".equals(tag)) {
          return new ActivityAccountCloseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_account_close is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYADVERT: {
        if ("layout/activity_advert_0".equals(tag)) {
          return new ActivityAdvertBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_advert is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIONTEXTRIGHTBOTTOM: {
        if ("layout/action_text_right_bottom_0".equals(tag)) {
          return new ActionTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for action_text_right_bottom is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYBOXCLASS: {
        if ("layout/activity_box_class_0".equals(tag)) {
          return new HeadBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_box_class is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCHANGECLASS: {
        if ("layout/activity_change_class_0".equals(tag)) {
          return new ActivityChangeClassBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_class is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCHANGEPERIODTIME: {
        if ("layout/activity_change_period_time_0".equals(tag)) {
          return new ActivityChangePeriodTimeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_period_time is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYBEFOREAPPLY: {
        if ("layout/activity_before_apply_0".equals(tag)) {
          return new BeforeApplyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_before_apply is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCHOOSEAREA: {
        if ("layout/activity_choose_area_0".equals(tag)) {
          return new ActivityChooseAreaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_choose_area is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCOURSEEVALUATION: {
        if ("layout/activity_course_evaluation_0".equals(tag)) {
          return new CourseEvaluationBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_evaluation is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCHANGELEVEL: {
        if ("layout/activity_change_level_0".equals(tag)) {
          return new HeadListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_level is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCOURSEDOWNLOADSELECT: {
        if ("layout/activity_course_download_select_0".equals(tag)) {
          return new DownloadBinding2Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_download_select is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCOURSEOFFLINE: {
        if ("layout/activity_course_offline_0".equals(tag)) {
          return new DownloadManageBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_offline is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCOURSEPLANINFO: {
        if ("layout/activity_course_plan_info_0".equals(tag)) {
          return new ExpandableListBinding2Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_plan_info is invalid. Received: " + tag);
      }
      case LAYOUT_DOWNLOADFRAGMENT: {
        if ("layout/download_fragment_0".equals(tag)) {
          return new DownloadManageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for download_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYDOWNLOAD2: {
        if ("layout/activity_download_2_0".equals(tag)) {
          return new DownloadFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_2 is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYDOWNLOADING: {
        if ("layout/activity_downloading_0".equals(tag)) {
          return new DownloadManageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_downloading is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYDOWNLOADGUIDANCE: {
        if ("layout/activity_download_guidance_0".equals(tag)) {
          return new EmptyStateBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_guidance is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYDOWNLOADLIST: {
        if ("layout/activity_download_list_0".equals(tag)) {
          return new DownloadListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_list is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYFEEDBACK: {
        if ("layout/activity_feed_back_0".equals(tag)) {
          return new ActivityFeedBackBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYHANDOUTS: {
        if ("layout/activity_handouts_0".equals(tag)) {
          return new HandoutsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_handouts is invalid. Received: " + tag);
      }
      case LAYOUT_PDFACTIVITY: {
        if ("layout/pdf_activity_0".equals(tag)) {
          return new PdfViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdf_activity is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYFREEINFO: {
        if ("layout/activity_free_info_0".equals(tag)) {
          return new CourseFreeInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_free_info is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYLATESTLISTEN: {
        if ("layout/activity_latest_listen_0".equals(tag)) {
          return new ListHeadBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_latest_listen is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYLISTENREPORT: {
        if ("layout/activity_listen_report_0".equals(tag)) {
          return new ActivityListenReportBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_listen_report is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new LoginBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case LAYOUT_MAINTAB: {
        if ("layout/main_tab_0".equals(tag)) {
          return new MainTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_tab is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYGIFTCOURSEAD: {
        if ("layout/activity_gift_course_ad_0".equals(tag)) {
          return new StateItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_gift_course_ad is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYMYDOWNLOAD: {
        if ("layout/activity_my_download_0".equals(tag)) {
          return new DownloadManagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_download is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPERSONALINFO: {
        if ("layout/activity_personal_info_0".equals(tag)) {
          return new PersonalInfoBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_info is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPERSONALUPDATEINFO: {
        if ("layout/activity_personal_update_info_0".equals(tag)) {
          // Same class as number 30, reached by a different tag; a change to PersonalInfoBinding2
          // affects both layouts.
          return new PersonalInfoBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_update_info is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPERSONALIZESETTING: {
        if ("layout/activity_personalize_setting_0".equals(tag)) {
          return new HeadSwitchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_personalize_setting is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANCASE: {
        if ("layout/activity_plan_case_0".equals(tag)) {
          return new PagerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_case is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANCOURSENEEDKNOW: {
        if ("layout/activity_plan_course_need_know_0".equals(tag)) {
          return new ActivityPlanCourseNeedKnowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_course_need_know is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSELECTSCHOOLTAB: {
        if ("layout/activity_select_school_tab_0".equals(tag)) {
          return new TabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_school_tab is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYTITLESUBTITLELINEAR: {
        if ("layout/activity_title_subtitle_linear_0".equals(tag)) {
          return new TitleSubtitleLinearBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_title_subtitle_linear is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYUSERINFO: {
        if ("layout/activity_user_info_0".equals(tag)) {
          return new UserInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYWEB: {
        if ("layout/activity_web_0".equals(tag)) {
          // First of four cases that build WebHeadBindingImpl: numbers 38, 39, 58 and 81.
          return new WebHeadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYWEBVIEWHEAD: {
        if ("layout/activity_web_view_head_0".equals(tag)) {
          // Second WebHeadBindingImpl case, differing from number 38 only in the tag it accepts.
          return new WebHeadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_view_head is invalid. Received: " + tag);
      }
      case LAYOUT_ADAPTERTITLE: {
        if ("layout/adapter_title_0".equals(tag)) {
          return new AdapterTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_title is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYDOWNLOADSTATE: {
        if ("layout/activity_download_state_0".equals(tag)) {
          return new LessonListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_state is invalid. Received: " + tag);
      }
      case LAYOUT_ADAPTERTITLEITEM: {
        if ("layout/adapter_title_item_0".equals(tag)) {
          return new AdapterTitleItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for adapter_title_item is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCOURSEPLANTEACHERINFO: {
        if ("layout/activity_course_plan_teacher_info_0".equals(tag)) {
          return new CourseDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_plan_teacher_info is invalid. Received: " + tag);
      }
      case LAYOUT_VIDEOPLAYER: {
        if ("layout/video_player_0".equals(tag)) {
          return new VideoPlayerBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for video_player is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLAYEROFFLINE: {
        if ("layout/activity_player_offline_0".equals(tag)) {
          return new VideoCatalogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_player_offline is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPROXYAPPLY: {
        if ("layout/activity_proxy_apply_0".equals(tag)) {
          return new ActivityProxyApplyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_proxy_apply is invalid. Received: " + tag);
      }
      case LAYOUT_PWDCHANGEPHONE: {
        if ("layout/pwd_change_phone_0".equals(tag)) {
          return new PwdChangeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pwd_change_phone is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYQRLOGIN: {
        if ("layout/activity_qr_login_0".equals(tag)) {
          return new ItemLessonRingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_qr_login is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYWEB2: {
        if ("layout/activity_web2_0".equals(tag)) {
          return new ClickableImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_web2 is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYUNIONLOGIN: {
        if ("layout/activity_union_login_0".equals(tag)) {
          // Number 50 is the highest this method handles; 51 already goes to
          // createDialogAndFragmentBinding.
          return new LoginFormBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_union_login is invalid. Received: " + tag);
      }
    }
    // Reached only for a number in 1 to 50 without a case. Each number in that range has one
    // above, so getDataBinder never gets null from here as written.
    return null;
  }

  /**
   * Builds the binding for numbers 51 to 100, one accepted tag per case and
   * IllegalArgumentException for any other. Several cases here build classes that other numbers
   * also build: 58 and 81 (WebHeadBindingImpl), 60 (also 128), 61 (also 125) and 83 (also 131).
   */
  private ViewDataBinding createDialogAndFragmentBinding(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case LAYOUT_APPLYSELECTITEM: {
        if ("layout/apply_select_item_0".equals(tag)) {
          // Number 51 gives ApplySelectItemBindingImpl2, and number 110 in the next group gives
          // ApplySelectItemBindingImpl; the two classes are distinct.
          return new ApplySelectItemBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for apply_select_item is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSETTING: {
        if ("layout/activity_setting_0".equals(tag)) {
          return new SettingsPanelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new TextOnlyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYEMPTY: {
        if ("layout/activity_empty_0".equals(tag)) {
          return new EmptyRootBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_empty is invalid. Received: " + tag);
      }
      case LAYOUT_ASKPLAYER: {
        if ("layout/ask_player_0".equals(tag)) {
          return new AskPlayerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ask_player is invalid. Received: " + tag);
      }
      case LAYOUT_WEBVIEW: {
        if ("layout/web_view_0".equals(tag)) {
          return new StateHeadWebBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for web_view is invalid. Received: " + tag);
      }
      case LAYOUT_WEBVIEW2: {
        if ("layout/web_view2_0".equals(tag)) {
          return new WebViewBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for web_view2 is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSIGNINSTORE: {
        if ("layout/activity_signin_store_0".equals(tag)) {
          // Third WebHeadBindingImpl case; see numbers 38 and 39.
          return new WebHeadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_signin_store is invalid. Received: " + tag);
      }
      case LAYOUT_BANNERITEM: {
        if ("layout/banner_item_0".equals(tag)) {
          return new BannerItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for banner_item is invalid. Received: " + tag);
      }
      case LAYOUT_BINDINGCOURSELESSONITEM4: {
        if ("layout/binding_course_lesson_item4_0".equals(tag)) {
          // Also built for item_course_lesson (128), so LessonItemBindingImpl serves layouts in
          // two groups.
          return new LessonItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for binding_course_lesson_item4 is invalid. Received: " + tag);
      }
      case LAYOUT_BINDINGLOADINGMEDIUM: {
        if ("layout/binding_loading_medium_0".equals(tag)) {
          // Also built for item_course_info_header (125).
          return new LoadingItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for binding_loading_medium is invalid. Received: " + tag);
      }
      case LAYOUT_CAMERASCAN: {
        if ("layout/camera_scan_0".equals(tag)) {
          return new CameraScanBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for camera_scan is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSKETCH: {
        if ("layout/dialog_sketch_0".equals(tag)) {
          return new PlayerControlsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sketch is invalid. Received: " + tag);
      }
      case LAYOUT_CARDLAYOUT: {
        if ("layout/card_layout_0".equals(tag)) {
          return new CardLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CHECKITEM: {
        if ("layout/check_item_0".equals(tag)) {
          return new CheckItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for check_item is invalid. Received: " + tag);
      }
      case LAYOUT_CHOICEITEM: {
        if ("layout/choice_item_0".equals(tag)) {
          return new ChoiceItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for choice_item is invalid. Received: " + tag);
      }
      case LAYOUT_CIRCLEBARLAYOUT: {
        if ("layout/circle_bar_layout_0".equals(tag)) {
          return new CircleBarLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for circle_bar_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CIRCULARRING: {
        if ("layout/circular_ring_0".equals(tag)) {
          return new CircularRingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for circular_ring is invalid. Received: " + tag);
      }
      case LAYOUT_CLICKABLETEXT: {
        if ("layout/clickable_text_0".equals(tag)) {
          return new ClickableTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for clickable_text is invalid. Received: " + tag);
      }
      case LAYOUT_COLLOCATIONITEM: {
        if ("layout/collocation_item_0".equals(tag)) {
          return new TextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for collocation_item is invalid. Received: " + tag);
      }
      case LAYOUT_COURSEITEM: {
        if ("layout/course_item_0".equals(tag)) {
          return new CourseItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for course_item is invalid. Received: " + tag);
      }
      case LAYOUT_COURSEITEM2: {
        if ("layout/course_item2_0".equals(tag)) {
          return new CourseItemBinding2Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for course_item2 is invalid. Received: " + tag);
      }
      case LAYOUT_COURSEPLANDETAIL: {
        if ("layout/course_plan_detail_0".equals(tag)) {
          return new CoursePlanDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for course_plan_detail is invalid. Received: " + tag);
      }
      case LAYOUT_COURSEPLANITEM: {
        if ("layout/course_plan_item_0".equals(tag)) {
          return new CoursePlanItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for course_plan_item is invalid. Received: " + tag);
      }
      case LAYOUT_COURSESCAN: {
        if ("layout/course_scan_0".equals(tag)) {
          return new CourseScanBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for course_scan is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGOFFLINETIP: {
        if ("layout/dialog_offline_tip_0".equals(tag)) {
          return new DialogOfflineTipBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_offline_tip is invalid. Received: " + tag);
      }
      case LAYOUT_COURSETABGROUP: {
        if ("layout/course_tab_group_0".equals(tag)) {
          return new CourseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for course_tab_group is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGAPPSTATEMENT2: {
        if ("layout/dialog_app_statement_2_0".equals(tag)) {
          return new ExamItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_app_statement_2 is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGINPUT: {
        if ("layout/dialog_input_0".equals(tag)) {
          return new InputEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSELECTFIRSTDATE: {
        if ("layout/dialog_select_first_date_0".equals(tag)) {
          return new ListBinding2Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_first_date is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGWEBVIEW: {
        if ("layout/dialog_webview_0".equals(tag)) {
          // Fourth and last WebHeadBindingImpl case.
          return new WebHeadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_webview is invalid. Received: " + tag);
      }
      case LAYOUT_DOWNLOADHEADITEM: {
        if ("layout/download_head_item_0".equals(tag)) {
          return new ProgressItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for download_head_item is invalid. Received: " + tag);
      }
      case LAYOUT_DOWNLOADITEMLAYOUT: {
        if ("layout/download_item_layout_0".equals(tag)) {
          // Also built for download_item (131), the same class under a different tag.
          return new DownloadItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for download_item_layout is invalid. Received: " + tag);
      }
      case LAYOUT_DOWNLOADLESSONITEM2: {
        if ("layout/download_lesson_item2_0".equals(tag)) {
          return new DownloadLessonItemBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for download_lesson_item2 is invalid. Received: " + tag);
      }
      case LAYOUT_DOWNLOADLESSONITEM4: {
        if ("layout/download_lesson_item_4_0".equals(tag)) {
          return new DownloadLessonItemBinding4Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for download_lesson_item_4 is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSHAREHANDOUTS: {
        if ("layout/dialog_share_handouts_0".equals(tag)) {
          return new CoursePlanActionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_handouts is invalid. Received: " + tag);
      }
      case LAYOUT_EXPANDLIST: {
        if ("layout/expand_list_0".equals(tag)) {
          return new ExpandListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for expand_list is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSIGNIN: {
        if ("layout/dialog_sign_in_0".equals(tag)) {
          return new SigninBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sign_in is invalid. Received: " + tag);
      }
      case LAYOUT_EXPANDABLEPOSITION: {
        if ("layout/expandable_position_0".equals(tag)) {
          return new ExpandablePositionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for expandable_position is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGUPDATE: {
        if ("layout/dialog_update_0".equals(tag)) {
          return new DialogUpdateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
      }
      case LAYOUT_INDICATORPAGER: {
        if ("layout/indicator_pager_0".equals(tag)) {
          return new TabHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for indicator_pager is invalid. Received: " + tag);
      }
      case LAYOUT_FLAG: {
        if ("layout/flag_0".equals(tag)) {
          return new FlagBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for flag is invalid. Received: " + tag);
      }
      case LAYOUT_SELECTABLELISTFRAGMENT: {
        if ("layout/selectable_list_fragment_0".equals(tag)) {
          return new ToggleViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for selectable_list_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_HDPLAYERCONTROL: {
        if ("layout/hd_player_control_0".equals(tag)) {
          return new HdPlayerControlBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hd_player_control is invalid. Received: " + tag);
      }
      case LAYOUT_BINDINGFREEFABLIST: {
        if ("layout/binding_free_fab_list_0".equals(tag)) {
          return new LessonFabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for binding_free_fab_list is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTLIVE: {
        if ("layout/fragment_live_0".equals(tag)) {
          return new StatusPageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live is invalid. Received: " + tag);
      }
      case LAYOUT_HEAD: {
        if ("layout/head_0".equals(tag)) {
          return new HeadBinding3Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for head is invalid. Received: " + tag);
      }
      case LAYOUT_HEADLAYOUT: {
        if ("layout/head_layout_0".equals(tag)) {
          return new LessonHeadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for head_layout is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTPLAN: {
        if ("layout/fragment_plan_0".equals(tag)) {
          return new CoursePlanListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_plan is invalid. Received: " + tag);
      }
      case LAYOUT_EXPANDABLELIST: {
        if ("layout/expandable_list_0".equals(tag)) {
          return new FragmentLessonListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for expandable_list is invalid. Received: " + tag);
      }
    }
    // Every number from 51 to 100 has a case above, so this null is reached only if one is taken
    // out.
    return null;
  }

  /**
   * Builds the binding for numbers 101 to 150, following the same tag-check-then-construct pattern
   * as the other factory methods. Cases 115, 125, 128, 131 and 149 build classes that another
   * number also builds.
   */
  private ViewDataBinding createHdAndItemBinding(DataBindingComponent bindingComponent, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      case LAYOUT_WEBSTATUS: {
        if ("layout/web_status_0".equals(tag)) {
          return new StatusBarLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for web_status is invalid. Received: " + tag);
      }
      case LAYOUT_LESSONFRAGMENTWEB: {
        if ("layout/lesson_fragment_web_0".equals(tag)) {
          return new WebPageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lesson_fragment_web is invalid. Received: " + tag);
      }
      case LAYOUT_HEADRECYCLER: {
        if ("layout/head_recycler_0".equals(tag)) {
          return new HeadRecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for head_recycler is invalid. Received: " + tag);
      }
      case LAYOUT_HEADSCROLL: {
        if ("layout/head_scroll_0".equals(tag)) {
          return new HeadScrollBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for head_scroll is invalid. Received: " + tag);
      }
      case LAYOUT_HDLEVELCATALOG: {
        if ("layout/hd_level_catalog_0".equals(tag)) {
          return new TextBoolBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hd_level_catalog is invalid. Received: " + tag);
      }
      case LAYOUT_HINTLINES: {
        if ("layout/hint_lines_0".equals(tag)) {
          return new HintLinesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hint_lines is invalid. Received: " + tag);
      }
      case LAYOUT_HDVIDEOTCPLOADINGLAYOUT: {
        if ("layout/hd_video_tcp_loading_layout_0".equals(tag)) {
          return new LoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hd_video_tcp_loading_layout is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAPPLEINFODIVIDINGLINE: {
        if ("layout/item_apple_info_dividing_line_0".equals(tag)) {
          return new SingleViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_apple_info_dividing_line is invalid. Received: " + tag);
      }
      case LAYOUT_TEXTPAIRSMALL: {
        if ("layout/text_pair_small_0".equals(tag)) {
          return new TitleBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for text_pair_small is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAPPLYFIRSTLEARN: {
        if ("layout/item_apply_first_learn_0".equals(tag)) {
          return new ApplySelectItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_apply_first_learn is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAPPLYINFOITEM: {
        if ("layout/item_apply_info_item_0".equals(tag)) {
          return new ItemApplyInfoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_apply_info_item is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAPPLYINFOTITLE: {
        if ("layout/item_apply_info_title_0".equals(tag)) {
          // AdapterTitleBinding here is not AdapterTitleBindingImpl, which numbers 40 and 115
          // build.
          return new AdapterTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_apply_info_title is invalid. Received: " + tag);
      }
      case LAYOUT_IMAGELIST: {
        if ("layout/image_list_0".equals(tag)) {
          return new ImageListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for image_list is invalid. Received: " + tag);
      }
      case LAYOUT_IMAGETEXTITEM: {
        if ("layout/image_text_item_0".equals(tag)) {
          return new ImageTextItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for image_text_item is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAPPLYTITLE: {
        if ("layout/item_apply_title_0".equals(tag)) {
          // Same class as number 40, reached with the tag for item_apply_title.
          return new AdapterTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_apply_title is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMASKLIST: {
        if ("layout/item_ask_list_0".equals(tag)) {
          return new ShapeImageGridBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_ask_list is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCASTDEVICE: {
        if ("layout/item_cast_device_0".equals(tag)) {
          return new CastDeviceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_cast_device is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCATALOGCHILD: {
        if ("layout/item_catalog_child_0".equals(tag)) {
          return new LessonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_catalog_child is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMLESSONGROUP: {
        if ("layout/item_lesson_group_0".equals(tag)) {
          return new LessonGroupBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_lesson_group is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMLEVEL: {
        if ("layout/item_level_0".equals(tag)) {
          return new ItemLevelBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_level is invalid. Received: " + tag);
      }
      case LAYOUT_PLAYERSTATUS: {
        if ("layout/player_status_0".equals(tag)) {
          return new GuidelineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_status is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANEXAMHISTORY: {
        if ("layout/item_plan_exam_history_0".equals(tag)) {
          return new PlanExamHistoryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_exam_history is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOURSEFILTER: {
        if ("layout/item_course_filter_0".equals(tag)) {
          return new ItemCourseFilterBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_course_filter is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOURSEINFOFOOTER: {
        if ("layout/item_course_info_footer_0".equals(tag)) {
          return new ContentViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_course_info_footer is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOURSEINFOHEADER: {
        if ("layout/item_course_info_header_0".equals(tag)) {
          // Same class as number 61, reached with the tag for item_course_info_header.
          return new LoadingItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_course_info_header is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOURSEINTROLEVEL: {
        if ("layout/item_course_intro_level_0".equals(tag)) {
          return new ItemLevelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_course_intro_level is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSCANCHECK: {
        if ("layout/item_scan_check_0".equals(tag)) {
          return new ItemScanCheckBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_scan_check is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOURSELESSON: {
        if ("layout/item_course_lesson_0".equals(tag)) {
          // Same class as number 60, reached with the tag for item_course_lesson.
          return new LessonItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_course_lesson is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSECTION: {
        if ("layout/item_section_0".equals(tag)) {
          return new SectionItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_section is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOURSESCANRESULT: {
        if ("layout/item_course_scan_result_0".equals(tag)) {
          return new CardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_course_scan_result is invalid. Received: " + tag);
      }
      case LAYOUT_DOWNLOADITEM: {
        if ("layout/download_item_0".equals(tag)) {
          // Same class as number 83, reached with the tag for download_item.
          return new DownloadItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for download_item is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSTATE2: {
        if ("layout/item_state2_0".equals(tag)) {
          return new ItemStateBinding2Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_state2 is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSTATE3: {
        if ("layout/item_state3_0".equals(tag)) {
          return new ItemStateBinding3Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_state3 is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDOWNLOAD2: {
        if ("layout/item_download_2_0".equals(tag)) {
          return new DownloadLessonItemBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_download_2 is invalid. Received: " + tag);
      }
      case LAYOUT_LABEL: {
        if ("layout/label_0".equals(tag)) {
          return new LabelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for label is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDOWNLOADING: {
        if ("layout/item_download_ing_0".equals(tag)) {
          return new DownloadLessonItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_download_ing is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDOWNLOADLESSON: {
        if ("layout/item_download_lesson_0".equals(tag)) {
          return new DownloadLessonItemBindingImpl22(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_download_lesson is invalid. Received: " + tag);
      }
      case LAYOUT_DOWNLOADITEM3: {
        if ("layout/download_item_3_0".equals(tag)) {
          return new DownloadItemBinding4(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for download_item_3 is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTSHARE: {
        if ("layout/layout_share_0".equals(tag)) {
          return new LessonItemBinding3Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_share is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMINTERACTIVE: {
        if ("layout/item_interactive_0".equals(tag)) {
          return new ShapeImageItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_interactive is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMLATESTLISTEN: {
        if ("layout/item_latest_listen_0".equals(tag)) {
          return new LatestListenItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_latest_listen is invalid. Received: " + tag);
      }
      case LAYOUT_LESSONACTION: {
        if ("layout/lesson_action_0".equals(tag)) {
          return new LessonActionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lesson_action is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANCASE: {
        if ("layout/item_plan_case_0".equals(tag)) {
          return new ItemPlanCaseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_case is invalid. Received: " + tag);
      }
      case LAYOUT_LESSONCARD: {
        if ("layout/lesson_card_0".equals(tag)) {
          return new LessonCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lesson_card is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSEGMENTMIDDLE: {
        if ("layout/item_segment_middle_0".equals(tag)) {
          return new LessonItemBinding2Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_segment_middle is invalid. Received: " + tag);
      }
      case LAYOUT_LESSONLIST2: {
        if ("layout/lesson_list2_0".equals(tag)) {
          return new LessonListBinding2Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lesson_list2 is invalid. Received: " + tag);
      }
      case LAYOUT_LEVEL2: {
        if ("layout/level_2_0".equals(tag)) {
          return new LevelBinding2Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for level_2 is invalid. Received: " + tag);
      }
      case LAYOUT_LINEARROW: {
        if ("layout/linear_row_0".equals(tag)) {
          return new LinearRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for linear_row is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANPAPERLIST: {
        if ("layout/item_plan_paper_list_0".equals(tag)) {
          // Same class as number 122, reached with the tag for item_plan_paper_list.
          return new PlanExamHistoryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_paper_list is invalid. Received: " + tag);
      }
      case LAYOUT_COURSEPLANRANKINGITEM: {
        if ("layout/course_plan_ranking_item_0".equals(tag)) {
          return new CoursePlanRankingItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for course_plan_ranking_item is invalid. Received: " + tag);
      }
    }
    // Each number from 101 to 150 has a case above, so this null is not reached as written.
    return null;
  }

  /**
   * Builds the binding for numbers 151 to 200 with the same one-tag-per-case rule. None of its
   * classes is built by another number.
   */
  private ViewDataBinding createLayoutAndPlanItemBinding(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case LAYOUT_IMAGECARD: {
        if ("layout/image_card_0".equals(tag)) {
          return new ImageTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for image_card is invalid. Received: " + tag);
      }
      case LAYOUT_TITLE3: {
        if ("layout/title_3_0".equals(tag)) {
          return new ItemTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for title_3 is invalid. Received: " + tag);
      }
      case LAYOUT_LOADINGPROGRESS: {
        if ("layout/loading_progress_0".equals(tag)) {
          return new LoadingProgressBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for loading_progress is invalid. Received: " + tag);
      }
      case LAYOUT_LOTTIEITEM: {
        if ("layout/lottie_item_0".equals(tag)) {
          return new LottieItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lottie_item is invalid. Received: " + tag);
      }
      case LAYOUT_MAGICTAB: {
        if ("layout/magic_tab_0".equals(tag)) {
          return new MagicTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for magic_tab is invalid. Received: " + tag);
      }
      case LAYOUT_SECTIONITEM2: {
        if ("layout/section_item_2_0".equals(tag)) {
          return new SectionItemBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for section_item_2 is invalid. Received: " + tag);
      }
      case LAYOUT_MAXLIST: {
        if ("layout/max_list_0".equals(tag)) {
          return new MaxListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for max_list is invalid. Received: " + tag);
      }
      case LAYOUT_MENUEXTRA: {
        if ("layout/menu_extra_0".equals(tag)) {
          return new MenuExtraBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for menu_extra is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSEGMENTCHILD: {
        if ("layout/item_segment_child_0".equals(tag)) {
          return new LessonSegmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_segment_child is invalid. Received: " + tag);
      }
      case LAYOUT_OPTION: {
        if ("layout/option_0".equals(tag)) {
          return new OptionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for option is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSEGMENTPARENT: {
        if ("layout/item_segment_parent_0".equals(tag)) {
          return new ItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_segment_parent is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSELECT: {
        if ("layout/item_select_0".equals(tag)) {
          return new LevelBeanItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_select is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXT: {
        if ("layout/item_text_0".equals(tag)) {
          return new TextItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text is invalid. Received: " + tag);
      }
      case LAYOUT_PLAYERCONTROL: {
        if ("layout/player_control_0".equals(tag)) {
          return new PlayerControlBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_control is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMUSERCENTERGRID: {
        if ("layout/item_user_center_grid_0".equals(tag)) {
          return new ItemAdapterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_center_grid is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMUSERCENTERSPACE: {
        if ("layout/item_user_center_space_0".equals(tag)) {
          return new PlaceholderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_center_space is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMUSERCENTERTITLE: {
        if ("layout/item_user_center_title_0".equals(tag)) {
          return new AdapterTitleNameBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_center_title is invalid. Received: " + tag);
      }
      case LAYOUT_IMAGEITEM: {
        if ("layout/image_item_0".equals(tag)) {
          return new ShapeImageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for image_item is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTSPACETEXT2ET2: {
        if ("layout/layout_space_text_2et_2_0".equals(tag)) {
          return new TextSpaceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_space_text_2et_2 is invalid. Received: " + tag);
      }
      case LAYOUT_PLAYERITEM: {
        if ("layout/player_item_0".equals(tag)) {
          return new PlayerItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_item is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTHEAD: {
        if ("layout/layout_head_0".equals(tag)) {
          return new ClickableItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_head is invalid. Received: " + tag);
      }
      case LAYOUT_LESSONHEADER: {
        if ("layout/lesson_header_0".equals(tag)) {
          return new LessonTipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lesson_header is invalid. Received: " + tag);
      }
      case LAYOUT_PROGRESSOVERLAY: {
        if ("layout/progress_overlay_0".equals(tag)) {
          return new ProgressOverlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for progress_overlay is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPLANBUYLISTHEADER: {
        if ("layout/layout_plan_buy_list_header_0".equals(tag)) {
          return new ScrollBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_plan_buy_list_header is invalid. Received: " + tag);
      }
      case LAYOUT_TRAININGAPPLYITEM: {
        if ("layout/training_apply_item_0".equals(tag)) {
          return new TrainingApplyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for training_apply_item is invalid. Received: " + tag);
      }
      case LAYOUT_STATETEXT: {
        if ("layout/state_text_0".equals(tag)) {
          return new StateTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for state_text is invalid. Received: " + tag);
      }
      case LAYOUT_RECYCLERLAYOUT: {
        if ("layout/recycler_layout_0".equals(tag)) {
          return new RecyclerLayoutBinding2Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recycler_layout is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPLANLISTHEADER2: {
        if ("layout/layout_plan_list_header2_0".equals(tag)) {
          return new ItemLinkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_plan_list_header2 is invalid. Received: " + tag);
      }
      case LAYOUT_RECYCLERWITHPANEL: {
        if ("layout/recycler_with_panel_0".equals(tag)) {
          return new RecyclerPanelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recycler_with_panel is invalid. Received: " + tag);
      }
      case LAYOUT_SCROLLDETAIL: {
        if ("layout/scroll_detail_0".equals(tag)) {
          return new ScrollDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for scroll_detail is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPOPUPHEIGHTLIGHT: {
        if ("layout/layout_popup_height_light_0".equals(tag)) {
          return new TextLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_popup_height_light is invalid. Received: " + tag);
      }
      case LAYOUT_SECTIONLOADING: {
        if ("layout/section_loading_0".equals(tag)) {
          return new SectionLoadingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for section_loading is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTVIEWSTATEERROR: {
        if ("layout/layout_view_state_error_0".equals(tag)) {
          return new EmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_view_state_error is invalid. Received: " + tag);
      }
      case LAYOUT_SELECTITEM: {
        if ("layout/select_item_0".equals(tag)) {
          return new SelectItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for select_item is invalid. Received: " + tag);
      }
      case LAYOUT_SELECTABLELABEL: {
        if ("layout/selectable_label_0".equals(tag)) {
          return new SelectableLabelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for selectable_label is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYINSTRUCTIONITEM: {
        if ("layout/activity_instruction_item_0".equals(tag)) {
          // RecyclerLayoutBinding, not the RecyclerLayoutBinding2Impl of number 177; the two names
          // differ only in their suffix.
          return new RecyclerLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_instruction_item is invalid. Received: " + tag);
      }
      case LAYOUT_CATALOGLAYOUT: {
        if ("layout/catalog_layout_0".equals(tag)) {
          return new ItemClickBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for catalog_layout is invalid. Received: " + tag);
      }
      case LAYOUT_SHEETPICKER: {
        if ("layout/sheet_picker_0".equals(tag)) {
          return new WheelPickerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sheet_picker is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWGUIDECATALOG: {
        if ("layout/view_guide_catalog_0".equals(tag)) {
          return new ViewGuideCatalogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_guide_catalog is invalid. Received: " + tag);
      }
      case LAYOUT_STATEIMAGE: {
        if ("layout/state_image_0".equals(tag)) {
          return new StateImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for state_image is invalid. Received: " + tag);
      }
      case LAYOUT_STATEITEM2: {
        if ("layout/state_item2_0".equals(tag)) {
          return new StateItem2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for state_item2 is invalid. Received: " + tag);
      }
      case LAYOUT_WEBVIEW4: {
        if ("layout/web_view_4_0".equals(tag)) {
          return new ShadeOverlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for web_view_4 is invalid. Received: " + tag);
      }
      case LAYOUT_STATERECYCLER: {
        if ("layout/state_recycler_0".equals(tag)) {
          return new StateRecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for state_recycler is invalid. Received: " + tag);
      }
      case LAYOUT_STUDYLEVELOUTLINE: {
        if ("layout/study_level_outline_0".equals(tag)) {
          return new StudyLevelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for study_level_outline is invalid. Received: " + tag);
      }
      case LAYOUT_SUBJECTAPPLY: {
        if ("layout/subject_apply_0".equals(tag)) {
          return new SubjectApplyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for subject_apply is invalid. Received: " + tag);
      }
      case LAYOUT_CIRCLEPROGRESS: {
        if ("layout/circle_progress_0".equals(tag)) {
          return new HeadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for circle_progress is invalid. Received: " + tag);
      }
      case LAYOUT_TEACHERITEM: {
        if ("layout/teacher_item_0".equals(tag)) {
          return new TeacherItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for teacher_item is invalid. Received: " + tag);
      }
      case LAYOUT_TEXTGROUP: {
        if ("layout/text_group_0".equals(tag)) {
          return new TextGroupBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for text_group is invalid. Received: " + tag);
      }
      case LAYOUT_TEXTPAIR2: {
        if ("layout/text_pair_2_0".equals(tag)) {
          return new TextPairBinding2Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for text_pair_2 is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOASKSTUB: {
        if ("layout/view_video_ask_stub_0".equals(tag)) {
          return new AskBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_ask_stub is invalid. Received: " + tag);
      }
    }
    // Each number from 151 to 200 has a case above, so this null is not reached as written.
    return null;
  }

  /**
   * Handles local numbers 201-217. This block holds seventeen cases, so up to 33 more layouts
   * (215-250) can be appended here before a sixth group would be needed.
   */
  private ViewDataBinding createVideoViewBinding(DataBindingComponent bindingComponent, View view, int localizedLayoutId,
      Object tag) {
    // Case order in a switch has no effect: 216 is listed before 215 below, and 215 to 217 follow
    // 214.
    switch(localizedLayoutId) {
      case LAYOUT_TICKITEM: {
        if ("layout/tick_item_0".equals(tag)) {
          return new TickItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tick_item is invalid. Received: " + tag);
      }
      case LAYOUT_CLICKABLEWEB: {
        if ("layout/clickable_web_0".equals(tag)) {
          return new WebContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for clickable_web is invalid. Received: " + tag);
      }
      case LAYOUT_TITLEITEM4: {
        if ("layout/title_item_4_0".equals(tag)) {
          return new TitleBinding4Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for title_item_4 is invalid. Received: " + tag);
      }
      case LAYOUT_TITLEONLY: {
        if ("layout/title_only_0".equals(tag)) {
          return new TitleOnlyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for title_only is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOINTERACTIVESTUB: {
        if ("layout/view_video_interactive_stub_0".equals(tag)) {
          return new InteractiveLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_interactive_stub is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWWEBPAGE: {
        if ("layout/view_web_page_0".equals(tag)) {
          return new WebViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_web_page is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOPAPERSTUB: {
        if ("layout/view_video_paper_stub_0".equals(tag)) {
          return new PaperLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_paper_stub is invalid. Received: " + tag);
      }
      case LAYOUT_TOGGLE: {
        if ("layout/toggle_0".equals(tag)) {
          return new ToggleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toggle is invalid. Received: " + tag);
      }
      case LAYOUT_TRAININGITEMBASE: {
        if ("layout/training_item_base_0".equals(tag)) {
          return new TrainingItemBaseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for training_item_base is invalid. Received: " + tag);
      }
      case LAYOUT_VIDEOPLAYER3: {
        if ("layout/video_player_3_0".equals(tag)) {
          return new VideoPlayerBinding3Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for video_player_3 is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWIMGTEXT: {
        if ("layout/view_img_text_0".equals(tag)) {
          return new ImageTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_img_text is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWPAPERTEST1: {
        if ("layout/view_paper_test1_0".equals(tag)) {
          // Same class as number 202, reached with the tag for view_paper_test1.
          return new WebContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_paper_test1 is invalid. Received: " + tag);
      }
      case LAYOUT_WEBBINDING3: {
        if ("layout/web_binding_3_0".equals(tag)) {
          return new WebBinding3Impl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for web_binding_3 is invalid. Received: " + tag);
      }
      case LAYOUT_WHEELDIALOG: {
        if ("layout/wheel_dialog_0".equals(tag)) {
          return new WheelDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wheel_dialog is invalid. Received: " + tag);
      }
      // Number 216, listed before 215; the switch matches by value, not by position.
      case LAYOUT_PLAYERBANNER: {
        if ("layout/player_banner_0".equals(tag)) {
          return new BannerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_banner is invalid. Received: " + tag);
      }
      case LAYOUT_PLAYERGUIDE: {
        if ("layout/player_guide_0".equals(tag)) {
          return new ShapeCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for player_guide is invalid. Received: " + tag);
      }
      // Number 217, the highest case; getDataBinder reaches it because (217 - 1) / 50 = 4.
      case LAYOUT_COURSEFREE: {
        if ("layout/course_free_0".equals(tag)) {
          return new CourseFreeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for course_free is invalid. Received: " + tag);
      }
    }
    // Reached only if a number in 201-217 had no case above; as written, every number in that
    // range has one.
    return null;
  }

  /**
   * Builds the binding for a layout inflated as several root views. No layout of this app has
   * several roots, so every layout yields null from this overload, even when the single-view
   * overload can build it. The tag is checked on the first view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted, so no element is read.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 for an R.layout id that is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root supplies the tag; a null element there would throw
      // NullPointerException.
      final Object tag = views[0].getTag();
      // For a known layout, an untagged first view throws here, so null is not the outcome in that
      // case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    // Also reached for an unknown layout id, when the lookup gives 0.
    return null;
  }

  /**
   * Turns a root tag such as "layout/flag_0" into R.layout.flag. Null and unknown tags both give
   * 0, so a caller cannot tell them apart from the result.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Exact string lookup in a HashMap: a tag differing in any character, case included, is
    // absent.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, so an absent tag gives 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 107 are present; SparseArray.get returns null for any other id, and that null is
    // passed back unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mapper of the data-binding adapters library, the one other module this app's
   * layouts depend on that is in the build. A new instance is created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    DataBinderMapper tmpDependency;
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because its simple name, DataBinderMapperImpl, is the same as this class's.
    tmpDependency = new androidx.databinding.library.baseAdapters.DataBinderMapperImpl();
    result.add(tmpDependency);
    return result;
  }

  /**
   * Nested holder class: Java initializes it, and runs its static block, on first use of sKeys, so
   * the table is not built until convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * Sized for the 108 ids, 0 to 107, put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(108);

    static {
      // Id 0 is the data-binding library's id that stands for all properties at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "DeviceUtils");
      sKeys.put(2, "appBanner");
      sKeys.put(3, "areaName");
      sKeys.put(4, "bannerImage");
      sKeys.put(5, "btnColor");
      sKeys.put(6, "canAsk");
      sKeys.put(7, "canNotBuy");
      sKeys.put(8, "cancel");
      sKeys.put(9, "cardBg");
      sKeys.put(10, "chatFragment");
      sKeys.put(11, "checkSignIn");
      sKeys.put(12, "checkUnique");
      sKeys.put(13, "choice");
      sKeys.put(14, "content");
      sKeys.put(15, "course");
      sKeys.put(16, "coursePlanRanking");
      sKeys.put(17, "curLevel");
      sKeys.put(18, "defStartTime");
      sKeys.put(19, "dialogInfo");
      sKeys.put(20, "downloadItem");
      sKeys.put(21, "editMode");
      sKeys.put(22, "enable");
      sKeys.put(23, "eraserIndex");
      sKeys.put(24, "errorFragment");
      sKeys.put(25, "errorModel");
      sKeys.put(26, "filterEntity");
      sKeys.put(27, "fullScreen");
      sKeys.put(28, "futureUse");
      sKeys.put(29, "handsupViewModel");
      sKeys.put(30, "hideShare");
      sKeys.put(31, "indexText");
      sKeys.put(32, "infoName");
      sKeys.put(33, "isActiveClass");
      sKeys.put(34, "isBox");
      sKeys.put(35, "isFullScreen");
      sKeys.put(36, "isGiveUp");
      sKeys.put(37, "isJdBox");
      sKeys.put(38, "isNeedPerfect");
      sKeys.put(39, "isShowRightIv");
      sKeys.put(40, "item");
      sKeys.put(41, "lastChoiceItem");
      sKeys.put(42, "leftBtnColor");
      sKeys.put(43, "leftBtnText");
      sKeys.put(44, "leftTextSize");
      sKeys.put(45, "lesson");
      sKeys.put(46, "level");
      sKeys.put(47, "levelBean");
      sKeys.put(48, "levelName");
      sKeys.put(49, "levelScore");
      sKeys.put(50, "maxNum");
      sKeys.put(51, "message");
      sKeys.put(52, "messageColor");
      sKeys.put(53, "messageSize");
      sKeys.put(54, "needPayArea");
      sKeys.put(55, "neverShow");
      sKeys.put(56, "nowMoneyStr");
      // onClick (57) and onclick (58) differ only in case, so they are separate variables with
      // separate ids.
      sKeys.put(57, "onClick");
      // See id 57; a layout using this lower-case name is bound through id 58, not 57.
      sKeys.put(58, "onclick");
      sKeys.put(59, "orMoneyStr");
      sKeys.put(60, "paintColor");
      sKeys.put(61, "paintColorIndex");
      sKeys.put(62, "paintType");
      sKeys.put(63, "planCase");
      sKeys.put(64, "planCourse");
      sKeys.put(65, "planExamHistory");
      sKeys.put(66, "playLesson");
      sKeys.put(67, "pptviewmodel");
      sKeys.put(68, "rightBtnColor");
      sKeys.put(69, "rightBtnText");
      sKeys.put(70, "rightTextSize");
      sKeys.put(71, "season1");
      sKeys.put(72, "season2");
      sKeys.put(73, "section");
      sKeys.put(74, "selectArea");
      sKeys.put(75, "selectInfo");
      sKeys.put(76, "selectItem");
      sKeys.put(77, "selectList");
      sKeys.put(78, "selectStudyLevel");
      sKeys.put(79, "selectTrainingBean");
      sKeys.put(80, "selectedChoice");
      sKeys.put(81, "selectedItem");
      sKeys.put(82, "selectedSubject");
      sKeys.put(83, "shadowColor");
      sKeys.put(84, "showPaintType");
      sKeys.put(85, "showSearch");
      sKeys.put(86, "showSketchOptions");
      sKeys.put(87, "showTips");
      sKeys.put(88, "showTop");
      sKeys.put(89, "signInBeanLiveData");
      sKeys.put(90, "sketchMode");
      sKeys.put(91, "speed");
      sKeys.put(92, "startTime");
      sKeys.put(93, "studyLevel");
      sKeys.put(94, "subjectInfoList");
      sKeys.put(95, "teacher");
      sKeys.put(96, "text");
      sKeys.put(97, "timeStr");
      sKeys.put(98, "title");
      sKeys.put(99, "titleColor");
      sKeys.put(100, "titleName");
      sKeys.put(101, "titleSize");
      sKeys.put(102, "trainingBean");
      sKeys.put(103, "user");
      // viewModel (105) and viewmodel (106) are likewise two distinct names.
      sKeys.put(104, "view");
      sKeys.put(105, "viewModel");
      sKeys.put(106, "viewmodel");
      // The highest id, 107; ids run without gaps from 0.
      sKeys.put(107, "whiteTitleBar");
    }
  }

  /**
   * Holder for the map read by getLayoutId. It is initialized on first access and is separate from
   * INTERNAL_LAYOUT_ID_LOOKUP, so an entry added to one table does not appear in the other.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per layout constant, 214 in all.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(214);

    static {
      // Keys are the same strings the factory cases test, so a layout renamed in one place must be
      // renamed in both, or getLayoutId and getDataBinder will disagree.
      sKeys.put("layout/activity_about_0", com.zenvaro.dalbevel.R.layout.activity_about);
      sKeys.put("layout/activity_account_close_0", com.zenvaro.dalbevel.R.layout.activity_account_close);
      sKeys.put("layout/activity_advert_0", com.zenvaro.dalbevel.R.layout.activity_advert);
      sKeys.put("layout/action_text_right_bottom_0", com.zenvaro.dalbevel.R.layout.action_text_right_bottom);
      sKeys.put("layout/activity_box_class_0", com.zenvaro.dalbevel.R.layout.activity_box_class);
      sKeys.put("layout/activity_change_class_0", com.zenvaro.dalbevel.R.layout.activity_change_class);
      sKeys.put("layout/activity_change_period_time_0", com.zenvaro.dalbevel.R.layout.activity_change_period_time);
      sKeys.put("layout/activity_before_apply_0", com.zenvaro.dalbevel.R.layout.activity_before_apply);
      sKeys.put("layout/activity_choose_area_0", com.zenvaro.dalbevel.R.layout.activity_choose_area);
      sKeys.put("layout/activity_course_evaluation_0", com.zenvaro.dalbevel.R.layout.activity_course_evaluation);
      sKeys.put("layout/activity_change_level_0", com.zenvaro.dalbevel.R.layout.activity_change_level);
      sKeys.put("layout/activity_course_download_select_0", com.zenvaro.dalbevel.R.layout.activity_course_download_select);
      sKeys.put("layout/activity_course_offline_0", com.zenvaro.dalbevel.R.layout.activity_course_offline);
      sKeys.put("layout/activity_course_plan_info_0", com.zenvaro.dalbevel.R.layout.activity_course_plan_info);
      sKeys.put("layout/download_fragment_0", com.zenvaro.dalbevel.R.layout.download_fragment);
      sKeys.put("layout/activity_download_2_0", com.zenvaro.dalbevel.R.layout.activity_download_2);
      sKeys.put("layout/activity_downloading_0", com.zenvaro.dalbevel.R.layout.activity_downloading);
      sKeys.put("layout/activity_download_guidance_0", com.zenvaro.dalbevel.R.layout.activity_download_guidance);
      sKeys.put("layout/activity_download_list_0", com.zenvaro.dalbevel.R.layout.activity_download_list);
      sKeys.put("layout/activity_feed_back_0", com.zenvaro.dalbevel.R.layout.activity_feed_back);
      sKeys.put("layout/activity_handouts_0", com.zenvaro.dalbevel.R.layout.activity_handouts);
      sKeys.put("layout/pdf_activity_0", com.zenvaro.dalbevel.R.layout.pdf_activity);
      sKeys.put("layout/activity_free_info_0", com.zenvaro.dalbevel.R.layout.activity_free_info);
      sKeys.put("layout/activity_latest_listen_0", com.zenvaro.dalbevel.R.layout.activity_latest_listen);
      sKeys.put("layout/activity_listen_report_0", com.zenvaro.dalbevel.R.layout.activity_listen_report);
      sKeys.put("layout/activity_login_0", com.zenvaro.dalbevel.R.layout.activity_login);
      sKeys.put("layout/main_tab_0", com.zenvaro.dalbevel.R.layout.main_tab);
      sKeys.put("layout/activity_gift_course_ad_0", com.zenvaro.dalbevel.R.layout.activity_gift_course_ad);
      sKeys.put("layout/activity_my_download_0", com.zenvaro.dalbevel.R.layout.activity_my_download);
      sKeys.put("layout/activity_personal_info_0", com.zenvaro.dalbevel.R.layout.activity_personal_info);
      sKeys.put("layout/activity_personal_update_info_0", com.zenvaro.dalbevel.R.layout.activity_personal_update_info);
      sKeys.put("layout/activity_personalize_setting_0", com.zenvaro.dalbevel.R.layout.activity_personalize_setting);
      sKeys.put("layout/activity_plan_case_0", com.zenvaro.dalbevel.R.layout.activity_plan_case);
      sKeys.put("layout/activity_plan_course_need_know_0", com.zenvaro.dalbevel.R.layout.activity_plan_course_need_know);
      sKeys.put("layout/activity_select_school_tab_0", com.zenvaro.dalbevel.R.layout.activity_select_school_tab);
      sKeys.put("layout/activity_title_subtitle_linear_0", com.zenvaro.dalbevel.R.layout.activity_title_subtitle_linear);
      sKeys.put("layout/activity_user_info_0", com.zenvaro.dalbevel.R.layout.activity_user_info);
      sKeys.put("layout/activity_web_0", com.zenvaro.dalbevel.R.layout.activity_web);
      sKeys.put("layout/activity_web_view_head_0", com.zenvaro.dalbevel.R.layout.activity_web_view_head);
      sKeys.put("layout/adapter_title_0", com.zenvaro.dalbevel.R.layout.adapter_title);
      sKeys.put("layout/activity_download_state_0", com.zenvaro.dalbevel.R.layout.activity_download_state);
      sKeys.put("layout/adapter_title_item_0", com.zenvaro.dalbevel.R.layout.adapter_title_item);
      sKeys.put("layout/activity_course_plan_teacher_info_0", com.zenvaro.dalbevel.R.layout.activity_course_plan_teacher_info);
      sKeys.put("layout/video_player_0", com.zenvaro.dalbevel.R.layout.video_player);
      sKeys.put("layout/activity_player_offline_0", com.zenvaro.dalbevel.R.layout.activity_player_offline);
      sKeys.put("layout/activity_proxy_apply_0", com.zenvaro.dalbevel.R.layout.activity_proxy_apply);
      sKeys.put("layout/pwd_change_phone_0", com.zenvaro.dalbevel.R.layout.pwd_change_phone);
      sKeys.put("layout/activity_qr_login_0", com.zenvaro.dalbevel.R.layout.activity_qr_login);
      sKeys.put("layout/activity_web2_0", com.zenvaro.dalbevel.R.layout.activity_web2);
      sKeys.put("layout/activity_union_login_0", com.zenvaro.dalbevel.R.layout.activity_union_login);
      sKeys.put("layout/apply_select_item_0", com.zenvaro.dalbevel.R.layout.apply_select_item);
      sKeys.put("layout/activity_setting_0", com.zenvaro.dalbevel.R.layout.activity_setting);
      sKeys.put("layout/activity_splash_0", com.zenvaro.dalbevel.R.layout.activity_splash);
      sKeys.put("layout/activity_empty_0", com.zenvaro.dalbevel.R.layout.activity_empty);
      sKeys.put("layout/ask_player_0", com.zenvaro.dalbevel.R.layout.ask_player);
      sKeys.put("layout/web_view_0", com.zenvaro.dalbevel.R.layout.web_view);
      sKeys.put("layout/web_view2_0", com.zenvaro.dalbevel.R.layout.web_view2);
      sKeys.put("layout/activity_signin_store_0", com.zenvaro.dalbevel.R.layout.activity_signin_store);
      sKeys.put("layout/banner_item_0", com.zenvaro.dalbevel.R.layout.banner_item);
      // player_guide (215), player_banner (216) and course_free (217) sit here, in the same place
      // as in the static block above; order in a HashMap does not affect lookup.
      sKeys.put("layout/player_guide_0", com.zenvaro.dalbevel.R.layout.player_guide);
      sKeys.put("layout/player_banner_0", com.zenvaro.dalbevel.R.layout.player_banner);
      sKeys.put("layout/course_free_0", com.zenvaro.dalbevel.R.layout.course_free);
      // From here the entries follow the order of numbers 60 onward again.
      sKeys.put("layout/binding_course_lesson_item4_0", com.zenvaro.dalbevel.R.layout.binding_course_lesson_item4);
      sKeys.put("layout/binding_loading_medium_0", com.zenvaro.dalbevel.R.layout.binding_loading_medium);
      sKeys.put("layout/camera_scan_0", com.zenvaro.dalbevel.R.layout.camera_scan);
      sKeys.put("layout/dialog_sketch_0", com.zenvaro.dalbevel.R.layout.dialog_sketch);
      sKeys.put("layout/card_layout_0", com.zenvaro.dalbevel.R.layout.card_layout);
      sKeys.put("layout/check_item_0", com.zenvaro.dalbevel.R.layout.check_item);
      sKeys.put("layout/choice_item_0", com.zenvaro.dalbevel.R.layout.choice_item);
      sKeys.put("layout/circle_bar_layout_0", com.zenvaro.dalbevel.R.layout.circle_bar_layout);
      sKeys.put("layout/circular_ring_0", com.zenvaro.dalbevel.R.layout.circular_ring);
      sKeys.put("layout/clickable_text_0", com.zenvaro.dalbevel.R.layout.clickable_text);
      sKeys.put("layout/collocation_item_0", com.zenvaro.dalbevel.R.layout.collocation_item);
      sKeys.put("layout/course_item_0", com.zenvaro.dalbevel.R.layout.course_item);
      sKeys.put("layout/course_item2_0", com.zenvaro.dalbevel.R.layout.course_item2);
      sKeys.put("layout/course_plan_detail_0", com.zenvaro.dalbevel.R.layout.course_plan_detail);
      sKeys.put("layout/course_plan_item_0", com.zenvaro.dalbevel.R.layout.course_plan_item);
      sKeys.put("layout/course_scan_0", com.zenvaro.dalbevel.R.layout.course_scan);
      sKeys.put("layout/dialog_offline_tip_0", com.zenvaro.dalbevel.R.layout.dialog_offline_tip);
      sKeys.put("layout/course_tab_group_0", com.zenvaro.dalbevel.R.layout.course_tab_group);
      sKeys.put("layout/dialog_app_statement_2_0", com.zenvaro.dalbevel.R.layout.dialog_app_statement_2);
      sKeys.put("layout/dialog_input_0", com.zenvaro.dalbevel.R.layout.dialog_input);
      sKeys.put("layout/dialog_select_first_date_0", com.zenvaro.dalbevel.R.layout.dialog_select_first_date);
      sKeys.put("layout/dialog_webview_0", com.zenvaro.dalbevel.R.layout.dialog_webview);
      sKeys.put("layout/download_head_item_0", com.zenvaro.dalbevel.R.layout.download_head_item);
      sKeys.put("layout/download_item_layout_0", com.zenvaro.dalbevel.R.layout.download_item_layout);
      sKeys.put("layout/download_lesson_item2_0", com.zenvaro.dalbevel.R.layout.download_lesson_item2);
      sKeys.put("layout/download_lesson_item_4_0", com.zenvaro.dalbevel.R.layout.download_lesson_item_4);
      sKeys.put("layout/dialog_share_handouts_0", com.zenvaro.dalbevel.R.layout.dialog_share_handouts);
      sKeys.put("layout/expand_list_0", com.zenvaro.dalbevel.R.layout.expand_list);
      sKeys.put("layout/dialog_sign_in_0", com.zenvaro.dalbevel.R.layout.dialog_sign_in);
      sKeys.put("layout/expandable_position_0", com.zenvaro.dalbevel.R.layout.expandable_position);
      sKeys.put("layout/dialog_update_0", com.zenvaro.dalbevel.R.layout.dialog_update);
      sKeys.put("layout/indicator_pager_0", com.zenvaro.dalbevel.R.layout.indicator_pager);
      sKeys.put("layout/flag_0", com.zenvaro.dalbevel.R.layout.flag);
      sKeys.put("layout/selectable_list_fragment_0", com.zenvaro.dalbevel.R.layout.selectable_list_fragment);
      sKeys.put("layout/hd_player_control_0", com.zenvaro.dalbevel.R.layout.hd_player_control);
      sKeys.put("layout/binding_free_fab_list_0", com.zenvaro.dalbevel.R.layout.binding_free_fab_list);
      sKeys.put("layout/fragment_live_0", com.zenvaro.dalbevel.R.layout.fragment_live);
      sKeys.put("layout/head_0", com.zenvaro.dalbevel.R.layout.head);
      sKeys.put("layout/head_layout_0", com.zenvaro.dalbevel.R.layout.head_layout);
      sKeys.put("layout/fragment_plan_0", com.zenvaro.dalbevel.R.layout.fragment_plan);
      sKeys.put("layout/expandable_list_0", com.zenvaro.dalbevel.R.layout.expandable_list);
      sKeys.put("layout/web_status_0", com.zenvaro.dalbevel.R.layout.web_status);
      sKeys.put("layout/lesson_fragment_web_0", com.zenvaro.dalbevel.R.layout.lesson_fragment_web);
      sKeys.put("layout/head_recycler_0", com.zenvaro.dalbevel.R.layout.head_recycler);
      sKeys.put("layout/head_scroll_0", com.zenvaro.dalbevel.R.layout.head_scroll);
      sKeys.put("layout/hd_level_catalog_0", com.zenvaro.dalbevel.R.layout.hd_level_catalog);
      sKeys.put("layout/hint_lines_0", com.zenvaro.dalbevel.R.layout.hint_lines);
      sKeys.put("layout/hd_video_tcp_loading_layout_0", com.zenvaro.dalbevel.R.layout.hd_video_tcp_loading_layout);
      sKeys.put("layout/item_apple_info_dividing_line_0", com.zenvaro.dalbevel.R.layout.item_apple_info_dividing_line);
      sKeys.put("layout/text_pair_small_0", com.zenvaro.dalbevel.R.layout.text_pair_small);
      sKeys.put("layout/item_apply_first_learn_0", com.zenvaro.dalbevel.R.layout.item_apply_first_learn);
      sKeys.put("layout/item_apply_info_item_0", com.zenvaro.dalbevel.R.layout.item_apply_info_item);
      sKeys.put("layout/item_apply_info_title_0", com.zenvaro.dalbevel.R.layout.item_apply_info_title);
      sKeys.put("layout/image_list_0", com.zenvaro.dalbevel.R.layout.image_list);
      sKeys.put("layout/image_text_item_0", com.zenvaro.dalbevel.R.layout.image_text_item);
      sKeys.put("layout/item_apply_title_0", com.zenvaro.dalbevel.R.layout.item_apply_title);
      sKeys.put("layout/item_ask_list_0", com.zenvaro.dalbevel.R.layout.item_ask_list);
      sKeys.put("layout/item_cast_device_0", com.zenvaro.dalbevel.R.layout.item_cast_device);
      sKeys.put("layout/item_catalog_child_0", com.zenvaro.dalbevel.R.layout.item_catalog_child);
      sKeys.put("layout/item_lesson_group_0", com.zenvaro.dalbevel.R.layout.item_lesson_group);
      sKeys.put("layout/item_level_0", com.zenvaro.dalbevel.R.layout.item_level);
      sKeys.put("layout/player_status_0", com.zenvaro.dalbevel.R.layout.player_status);
      sKeys.put("layout/item_plan_exam_history_0", com.zenvaro.dalbevel.R.layout.item_plan_exam_history);
      sKeys.put("layout/item_course_filter_0", com.zenvaro.dalbevel.R.layout.item_course_filter);
      sKeys.put("layout/item_course_info_footer_0", com.zenvaro.dalbevel.R.layout.item_course_info_footer);
      sKeys.put("layout/item_course_info_header_0", com.zenvaro.dalbevel.R.layout.item_course_info_header);
      sKeys.put("layout/item_course_intro_level_0", com.zenvaro.dalbevel.R.layout.item_course_intro_level);
      sKeys.put("layout/item_scan_check_0", com.zenvaro.dalbevel.R.layout.item_scan_check);
      sKeys.put("layout/item_course_lesson_0", com.zenvaro.dalbevel.R.layout.item_course_lesson);
      sKeys.put("layout/item_section_0", com.zenvaro.dalbevel.R.layout.item_section);
      sKeys.put("layout/item_course_scan_result_0", com.zenvaro.dalbevel.R.layout.item_course_scan_result);
      sKeys.put("layout/download_item_0", com.zenvaro.dalbevel.R.layout.download_item);
      sKeys.put("layout/item_state2_0", com.zenvaro.dalbevel.R.layout.item_state2);
      sKeys.put("layout/item_state3_0", com.zenvaro.dalbevel.R.layout.item_state3);
      sKeys.put("layout/item_download_2_0", com.zenvaro.dalbevel.R.layout.item_download_2);
      sKeys.put("layout/label_0", com.zenvaro.dalbevel.R.layout.label);
      sKeys.put("layout/item_download_ing_0", com.zenvaro.dalbevel.R.layout.item_download_ing);
      sKeys.put("layout/item_download_lesson_0", com.zenvaro.dalbevel.R.layout.item_download_lesson);
      sKeys.put("layout/download_item_3_0", com.zenvaro.dalbevel.R.layout.download_item_3);
      sKeys.put("layout/layout_share_0", com.zenvaro.dalbevel.R.layout.layout_share);
      sKeys.put("layout/item_interactive_0", com.zenvaro.dalbevel.R.layout.item_interactive);
      sKeys.put("layout/item_latest_listen_0", com.zenvaro.dalbevel.R.layout.item_latest_listen);
      sKeys.put("layout/lesson_action_0", com.zenvaro.dalbevel.R.layout.lesson_action);
      sKeys.put("layout/item_plan_case_0", com.zenvaro.dalbevel.R.layout.item_plan_case);
      sKeys.put("layout/lesson_card_0", com.zenvaro.dalbevel.R.layout.lesson_card);
      sKeys.put("layout/item_segment_middle_0", com.zenvaro.dalbevel.R.layout.item_segment_middle);
      sKeys.put("layout/lesson_list2_0", com.zenvaro.dalbevel.R.layout.lesson_list2);
      sKeys.put("layout/level_2_0", com.zenvaro.dalbevel.R.layout.level_2);
      sKeys.put("layout/linear_row_0", com.zenvaro.dalbevel.R.layout.linear_row);
      sKeys.put("layout/item_plan_paper_list_0", com.zenvaro.dalbevel.R.layout.item_plan_paper_list);
      sKeys.put("layout/course_plan_ranking_item_0", com.zenvaro.dalbevel.R.layout.course_plan_ranking_item);
      sKeys.put("layout/image_card_0", com.zenvaro.dalbevel.R.layout.image_card);
      sKeys.put("layout/title_3_0", com.zenvaro.dalbevel.R.layout.title_3);
      sKeys.put("layout/loading_progress_0", com.zenvaro.dalbevel.R.layout.loading_progress);
      sKeys.put("layout/lottie_item_0", com.zenvaro.dalbevel.R.layout.lottie_item);
      sKeys.put("layout/magic_tab_0", com.zenvaro.dalbevel.R.layout.magic_tab);
      sKeys.put("layout/section_item_2_0", com.zenvaro.dalbevel.R.layout.section_item_2);
      sKeys.put("layout/max_list_0", com.zenvaro.dalbevel.R.layout.max_list);
      sKeys.put("layout/menu_extra_0", com.zenvaro.dalbevel.R.layout.menu_extra);
      sKeys.put("layout/item_segment_child_0", com.zenvaro.dalbevel.R.layout.item_segment_child);
      sKeys.put("layout/option_0", com.zenvaro.dalbevel.R.layout.option);
      sKeys.put("layout/item_segment_parent_0", com.zenvaro.dalbevel.R.layout.item_segment_parent);
      sKeys.put("layout/item_select_0", com.zenvaro.dalbevel.R.layout.item_select);
      sKeys.put("layout/item_text_0", com.zenvaro.dalbevel.R.layout.item_text);
      sKeys.put("layout/player_control_0", com.zenvaro.dalbevel.R.layout.player_control);
      sKeys.put("layout/item_user_center_grid_0", com.zenvaro.dalbevel.R.layout.item_user_center_grid);
      sKeys.put("layout/item_user_center_space_0", com.zenvaro.dalbevel.R.layout.item_user_center_space);
      sKeys.put("layout/item_user_center_title_0", com.zenvaro.dalbevel.R.layout.item_user_center_title);
      sKeys.put("layout/image_item_0", com.zenvaro.dalbevel.R.layout.image_item);
      sKeys.put("layout/layout_space_text_2et_2_0", com.zenvaro.dalbevel.R.layout.layout_space_text_2et_2);
      sKeys.put("layout/player_item_0", com.zenvaro.dalbevel.R.layout.player_item);
      sKeys.put("layout/layout_head_0", com.zenvaro.dalbevel.R.layout.layout_head);
      sKeys.put("layout/lesson_header_0", com.zenvaro.dalbevel.R.layout.lesson_header);
      sKeys.put("layout/progress_overlay_0", com.zenvaro.dalbevel.R.layout.progress_overlay);
      sKeys.put("layout/layout_plan_buy_list_header_0", com.zenvaro.dalbevel.R.layout.layout_plan_buy_list_header);
      sKeys.put("layout/training_apply_item_0", com.zenvaro.dalbevel.R.layout.training_apply_item);
      sKeys.put("layout/state_text_0", com.zenvaro.dalbevel.R.layout.state_text);
      sKeys.put("layout/recycler_layout_0", com.zenvaro.dalbevel.R.layout.recycler_layout);
      sKeys.put("layout/layout_plan_list_header2_0", com.zenvaro.dalbevel.R.layout.layout_plan_list_header2);
      sKeys.put("layout/recycler_with_panel_0", com.zenvaro.dalbevel.R.layout.recycler_with_panel);
      sKeys.put("layout/scroll_detail_0", com.zenvaro.dalbevel.R.layout.scroll_detail);
      sKeys.put("layout/layout_popup_height_light_0", com.zenvaro.dalbevel.R.layout.layout_popup_height_light);
      sKeys.put("layout/section_loading_0", com.zenvaro.dalbevel.R.layout.section_loading);
      sKeys.put("layout/layout_view_state_error_0", com.zenvaro.dalbevel.R.layout.layout_view_state_error);
      sKeys.put("layout/select_item_0", com.zenvaro.dalbevel.R.layout.select_item);
      sKeys.put("layout/selectable_label_0", com.zenvaro.dalbevel.R.layout.selectable_label);
      sKeys.put("layout/activity_instruction_item_0", com.zenvaro.dalbevel.R.layout.activity_instruction_item);
      sKeys.put("layout/catalog_layout_0", com.zenvaro.dalbevel.R.layout.catalog_layout);
      sKeys.put("layout/sheet_picker_0", com.zenvaro.dalbevel.R.layout.sheet_picker);
      sKeys.put("layout/view_guide_catalog_0", com.zenvaro.dalbevel.R.layout.view_guide_catalog);
      sKeys.put("layout/state_image_0", com.zenvaro.dalbevel.R.layout.state_image);
      sKeys.put("layout/state_item2_0", com.zenvaro.dalbevel.R.layout.state_item2);
      sKeys.put("layout/web_view_4_0", com.zenvaro.dalbevel.R.layout.web_view_4);
      sKeys.put("layout/state_recycler_0", com.zenvaro.dalbevel.R.layout.state_recycler);
      sKeys.put("layout/study_level_outline_0", com.zenvaro.dalbevel.R.layout.study_level_outline);
      sKeys.put("layout/subject_apply_0", com.zenvaro.dalbevel.R.layout.subject_apply);
      sKeys.put("layout/circle_progress_0", com.zenvaro.dalbevel.R.layout.circle_progress);
      sKeys.put("layout/teacher_item_0", com.zenvaro.dalbevel.R.layout.teacher_item);
      sKeys.put("layout/text_group_0", com.zenvaro.dalbevel.R.layout.text_group);
      sKeys.put("layout/text_pair_2_0", com.zenvaro.dalbevel.R.layout.text_pair_2);
      sKeys.put("layout/view_video_ask_stub_0", com.zenvaro.dalbevel.R.layout.view_video_ask_stub);
      sKeys.put("layout/tick_item_0", com.zenvaro.dalbevel.R.layout.tick_item);
      sKeys.put("layout/clickable_web_0", com.zenvaro.dalbevel.R.layout.clickable_web);
      sKeys.put("layout/title_item_4_0", com.zenvaro.dalbevel.R.layout.title_item_4);
      sKeys.put("layout/title_only_0", com.zenvaro.dalbevel.R.layout.title_only);
      sKeys.put("layout/view_video_interactive_stub_0", com.zenvaro.dalbevel.R.layout.view_video_interactive_stub);
      sKeys.put("layout/view_web_page_0", com.zenvaro.dalbevel.R.layout.view_web_page);
      sKeys.put("layout/view_video_paper_stub_0", com.zenvaro.dalbevel.R.layout.view_video_paper_stub);
      sKeys.put("layout/toggle_0", com.zenvaro.dalbevel.R.layout.toggle);
      sKeys.put("layout/training_item_base_0", com.zenvaro.dalbevel.R.layout.training_item_base);
      sKeys.put("layout/video_player_3_0", com.zenvaro.dalbevel.R.layout.video_player_3);
      sKeys.put("layout/view_img_text_0", com.zenvaro.dalbevel.R.layout.view_img_text);
      sKeys.put("layout/view_paper_test1_0", com.zenvaro.dalbevel.R.layout.view_paper_test1);
      sKeys.put("layout/web_binding_3_0", com.zenvaro.dalbevel.R.layout.web_binding_3);
      // The last of 217 puts. A HashMap created with 214 gets a table of 256 and a resize
      // threshold of 192, so it resizes once while filling, with no effect on the results.
      sKeys.put("layout/wheel_dialog_0", com.zenvaro.dalbevel.R.layout.wheel_dialog);
    }
  }
}
