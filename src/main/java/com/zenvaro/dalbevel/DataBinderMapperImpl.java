package com.zenvaro.dalbevel;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.dalbevel.binding.HeadLayoutBindingImpl;
import com.zenvaro.dalbevel.binding.ActivityAccountCloseBinding;
import com.zenvaro.dalbevel.binding.MainTabBindingImpl;
import com.zenvaro.dalbevel.binding.ActivityChangeClassBinding;
import com.zenvaro.dalbevel.binding.ActivityCourseScanReslutBinding;
import com.zenvaro.dalbevel.binding.ActivityPlanNeedKnowBinding;
import com.zenvaro.dalbevel.binding.TextOnlyBindingImpl;
import com.zenvaro.dalbevel.binding.DialogCourseLevelBinding;
import com.zenvaro.dalbevel.binding.DialogPlanGiveUpBinding;
import com.zenvaro.dalbevel.binding.FragmentCourseFreeBinding;
import com.zenvaro.dalbevel.binding.TextBoolBindingImpl;
import com.zenvaro.dalbevel.binding.LessonBindingImpl;
import com.zenvaro.dalbevel.binding.DownloadItemBindingImpl;
import com.zenvaro.dalbevel.binding.ItemPlanFirstTrainingBinding;
import com.zenvaro.dalbevel.binding.ItemPlaySpeedBinding;
import com.zenvaro.dalbevel.binding.LayoutHdPlayRightMenuBinding;
import com.zenvaro.dalbevel.binding.EmptyBindingImpl;
import com.zenvaro.dalbevel.binding.HeadBindingImpl;
import com.zenvaro.dalbevel.binding.DownloadManageBinding;
import com.zenvaro.dalbevel.binding.ActivityMakeUpBinding;
import com.zenvaro.dalbevel.binding.LessonListBinding;
import com.zenvaro.dalbevel.binding.EmptyRootBinding;
import com.zenvaro.dalbevel.binding.DialogDownloadGuideBinding;
import com.zenvaro.dalbevel.binding.DialogPlanLevelBinding;
import com.zenvaro.dalbevel.binding.ToggleViewBinding;
import com.zenvaro.dalbevel.binding.HdVideoStateLayoutBinding;
import com.zenvaro.dalbevel.binding.CourseSectionItemBinding;
import com.zenvaro.dalbevel.binding.TitleItemBinding;
import com.zenvaro.dalbevel.binding.TitleBarBinding;
import com.zenvaro.dalbevel.binding.LelinkDeviceItemBinding;
import com.zenvaro.dalbevel.binding.ClickableItemBinding;
import com.zenvaro.dalbevel.binding.PlanLevelFootBtnBinding;
import com.zenvaro.dalbevel.binding.OfficeViewBinding;
import com.zenvaro.dalbevel.binding.DownloadFragmentBindingImpl;
import com.zenvaro.dalbevel.binding.DownloadManagerBinding;
import com.zenvaro.dalbevel.binding.LessonDetailBinding;
import com.zenvaro.dalbevel.binding.ListHeadBinding;
import com.zenvaro.dalbevel.binding.DialogEnrollYearBinding;
import com.zenvaro.dalbevel.binding.DialogReceiveJdlBinding;
import com.zenvaro.dalbevel.binding.ListBinding;
import com.zenvaro.dalbevel.binding.LoadingBinding;
import com.zenvaro.dalbevel.binding.EmptyStateBinding;
import com.zenvaro.dalbevel.binding.DownloadLessonItemBinding2;
import com.zenvaro.dalbevel.binding.ActivityAdvertBinding;
import com.zenvaro.dalbevel.binding.ItemPlanLevelBinding;
import com.zenvaro.dalbevel.binding.LessonSegmentBindingImpl;
import com.zenvaro.dalbevel.binding.LessonTipBindingImpl;
import com.zenvaro.dalbevel.binding.SkeletonHdRightMenuBinding;
import com.zenvaro.dalbevel.binding.ViewPlanSuccessBinding;
import com.zenvaro.dalbevel.binding.DownloadManageBinding2;
import com.zenvaro.dalbevel.binding.UserInfoBinding;
import com.zenvaro.dalbevel.binding.CourseDetailBinding;
import com.zenvaro.dalbevel.binding.StateHeadWebBinding;
import com.zenvaro.dalbevel.binding.DialogGiftCourseBinding;
import com.zenvaro.dalbevel.binding.DialogSchoolBinding;
import com.zenvaro.dalbevel.binding.LessonFabBinding;
import com.zenvaro.dalbevel.binding.SingleViewBinding;
import com.zenvaro.dalbevel.binding.GuidelineBinding;
import com.zenvaro.dalbevel.binding.DownloadLessonItemBinding3;
import com.zenvaro.dalbevel.binding.ActivityAgencyCenterBinding;
import com.zenvaro.dalbevel.binding.ItemPlanListBinding;
import com.zenvaro.dalbevel.binding.ItemSegmentMiddleBinding;
import com.zenvaro.dalbevel.binding.LayoutPlanBuyItemBinding;
import com.zenvaro.dalbevel.binding.RecyclerLayoutBinding;
import com.zenvaro.dalbevel.binding.ViewVideoAskBinding;
import com.zenvaro.dalbevel.binding.EmptyStateBinding2;
import com.zenvaro.dalbevel.binding.PersonalInfoBinding2;
import com.zenvaro.dalbevel.binding.VideoPlayerBinding2;
import com.zenvaro.dalbevel.binding.WebViewBinding3;
import com.zenvaro.dalbevel.binding.DialogHdAskSketchBinding;
import com.zenvaro.dalbevel.binding.DialogScreenMirrorBinding;
import com.zenvaro.dalbevel.binding.StatusPageBinding;
import com.zenvaro.dalbevel.binding.TitleBinding2;
import com.zenvaro.dalbevel.binding.ItemCourseBinding;
import com.zenvaro.dalbevel.binding.ItemDownloadHeadBinding;
import com.zenvaro.dalbevel.binding.HeadBinding2;
import com.zenvaro.dalbevel.binding.ItemPlanListLevelBinding;
import com.zenvaro.dalbevel.binding.ItemBinding;
import com.zenvaro.dalbevel.binding.ScrollBinding;
import com.zenvaro.dalbevel.binding.ItemClickBinding;
import com.zenvaro.dalbevel.binding.AskBinding2;
import com.zenvaro.dalbevel.binding.ActivityDownloadSelectBinding;
import com.zenvaro.dalbevel.binding.HeadSwitchBindingImpl;
import com.zenvaro.dalbevel.binding.VideoCatalogBindingImpl;
import com.zenvaro.dalbevel.binding.WebHeadBindingImpl;
import com.zenvaro.dalbevel.binding.DialogInputGuideBinding;
import com.zenvaro.dalbevel.binding.DialogSelectContentBinding;
import com.zenvaro.dalbevel.binding.FragmentMeBinding;
import com.zenvaro.dalbevel.binding.ApplySelectItemBindingImpl;
import com.zenvaro.dalbevel.binding.ItemCourseFilterBinding2;
import com.zenvaro.dalbevel.binding.DownloadLessonItemBindingImpl;
import com.zenvaro.dalbevel.binding.PlanExamHistoryItemBindingImpl;
import com.zenvaro.dalbevel.binding.LevelBeanItemBindingImpl;
import com.zenvaro.dalbevel.binding.LayoutPlanIntroduceBinding;
import com.zenvaro.dalbevel.binding.ViewFreeCourseGuideBinding;
import com.zenvaro.dalbevel.binding.ViewVideoControlBinding;
import com.zenvaro.dalbevel.binding.ActivityChangePeriodTimeBinding;
import com.zenvaro.dalbevel.binding.ActivityFeedBackBinding;
import com.zenvaro.dalbevel.binding.ActivityPlanApplyBinding;
import com.zenvaro.dalbevel.binding.ActivityProxyApplyBinding;
import com.zenvaro.dalbevel.binding.DialogAgreementBinding;
import com.zenvaro.dalbevel.binding.DialogNextLessonBinding;
import com.zenvaro.dalbevel.binding.DialogShareBinding;
import com.zenvaro.dalbevel.binding.RecyclerLayoutBindingImpl;
import com.zenvaro.dalbevel.binding.ItemApplyInfoItemBinding;
import com.zenvaro.dalbevel.binding.ContentViewBindingImpl;
import com.zenvaro.dalbevel.binding.DownloadLessonItemBindingImpl2;
import com.zenvaro.dalbevel.binding.CoursePlanRankingItemBindingImpl;
import com.zenvaro.dalbevel.binding.TextItemBindingImpl;
import com.zenvaro.dalbevel.binding.StateTextBindingImpl;
import com.zenvaro.dalbevel.binding.ViewGuideCatalogBinding;
import com.zenvaro.dalbevel.binding.WebContentBinding;
import com.zenvaro.dalbevel.binding.ActivityChangeStudyContentBinding;
import com.zenvaro.dalbevel.binding.HandoutsBindingImpl;
import com.zenvaro.dalbevel.binding.ActivityPlanApplyConfirmBinding;
import com.zenvaro.dalbevel.binding.PwdChangeBindingImpl;
import com.zenvaro.dalbevel.binding.DialogAppBannerBinding;
import com.zenvaro.dalbevel.binding.DialogNormalBinding;
import com.zenvaro.dalbevel.binding.CoursePlanActionsBinding;
import com.zenvaro.dalbevel.binding.CoursePlanListBinding;
import com.zenvaro.dalbevel.binding.AdapterTitleBinding;
import com.zenvaro.dalbevel.binding.LoadingItemBinding;
import com.zenvaro.dalbevel.binding.DownloadItemBinding4;
import com.zenvaro.dalbevel.binding.ImageTitleBinding;
import com.zenvaro.dalbevel.binding.ItemTopCourseBinding;
import com.zenvaro.dalbevel.binding.LayoutPlanListHeader1Binding;
import com.zenvaro.dalbevel.binding.ViewGuideControlBinding;
import com.zenvaro.dalbevel.binding.ViewVideoIndicatorBinding;
import com.zenvaro.dalbevel.binding.ActivityChooseAreaBinding;
import com.zenvaro.dalbevel.binding.PdfViewBindingImpl;
import com.zenvaro.dalbevel.binding.ActivityPlanApplyTestBinding;
import com.zenvaro.dalbevel.binding.ItemLessonRingBindingImpl;
import com.zenvaro.dalbevel.binding.DialogApplyFirstDateBinding;
import com.zenvaro.dalbevel.binding.DialogNotionApplyBinding;
import com.zenvaro.dalbevel.binding.DialogShowJdlDetailBinding;
import com.zenvaro.dalbevel.binding.FragmentLessonListBindingImpl;
import com.zenvaro.dalbevel.binding.ItemApplyLevelInfoItemBinding;
import com.zenvaro.dalbevel.binding.ItemLevelBindingImpl;
import com.zenvaro.dalbevel.binding.ItemHdLevelBinding;
import com.zenvaro.dalbevel.binding.ItemTitleBindingImpl;
import com.zenvaro.dalbevel.binding.ItemAdapterBindingImpl;
import com.zenvaro.dalbevel.binding.ItemLinkBindingImpl;
import com.zenvaro.dalbevel.binding.ViewGuideProjectionBinding;
import com.zenvaro.dalbevel.binding.ViewVideoInteractiveBinding;
import com.zenvaro.dalbevel.binding.CourseEvaluationBinding2;
import com.zenvaro.dalbevel.binding.ActivityHdPlayerBinding;
import com.zenvaro.dalbevel.binding.ActivityPlanChangeLevelBinding;
import com.zenvaro.dalbevel.binding.ClickableImageBinding;
import com.zenvaro.dalbevel.binding.DialogAreaBinding;
import com.zenvaro.dalbevel.binding.DialogNotionApplyChoiceBinding;
import com.zenvaro.dalbevel.binding.SigninBinding2;
import com.zenvaro.dalbevel.binding.StatusBarLayoutBinding;
import com.zenvaro.dalbevel.binding.ItemApplySubjectBinding;
import com.zenvaro.dalbevel.binding.ItemCourseIntroTeacherBinding;
import com.zenvaro.dalbevel.binding.ShapeImageItemBinding;
import com.zenvaro.dalbevel.binding.ItemPlanTestBinding;
import com.zenvaro.dalbevel.binding.PlaceholderBinding;
import com.zenvaro.dalbevel.binding.LayoutPlanNeedBuyBinding;
import com.zenvaro.dalbevel.binding.ShadeOverlayBindingImpl;
import com.zenvaro.dalbevel.binding.InteractiveLayoutBindingImpl;
import com.zenvaro.dalbevel.binding.ActivityCourseInfoBinding;
import com.zenvaro.dalbevel.binding.ListHeadBinding2;
import com.zenvaro.dalbevel.binding.ActivityPlanInfoBinding;
import com.zenvaro.dalbevel.binding.LoginFormBinding2;
import com.zenvaro.dalbevel.binding.PlayerControlsBinding;
import com.zenvaro.dalbevel.binding.DialogOfflineTipBinding;
import com.zenvaro.dalbevel.binding.DialogStorageBinding;
import com.zenvaro.dalbevel.binding.WebPageBinding2;
import com.zenvaro.dalbevel.binding.AdapterTitleBindingImpl;
import com.zenvaro.dalbevel.binding.LessonItemBindingImpl;
import com.zenvaro.dalbevel.binding.LatestListenItemBindingImpl;
import com.zenvaro.dalbevel.binding.ItemPlanTopTipsBinding;
import com.zenvaro.dalbevel.binding.AdapterTitleNameBindingImpl;
import com.zenvaro.dalbevel.binding.LayoutPlanPopupMenuBinding;
import com.zenvaro.dalbevel.binding.ViewHdSpeedPlayBinding;
import com.zenvaro.dalbevel.binding.WebViewBindingImpl;
import com.zenvaro.dalbevel.binding.HeadLayoutBinding2;
import com.zenvaro.dalbevel.binding.ActivityListenReportBinding;
import com.zenvaro.dalbevel.binding.PlanContainerBinding;
import com.zenvaro.dalbevel.binding.ScanBinding;
import com.zenvaro.dalbevel.binding.DialogAskSketchInputBinding;
import com.zenvaro.dalbevel.binding.DialogPlanCaseBinding;
import com.zenvaro.dalbevel.binding.DialogUpdateBinding;
import com.zenvaro.dalbevel.binding.WebViewBinding5;
import com.zenvaro.dalbevel.binding.ItemAreaBinding;
import com.zenvaro.dalbevel.binding.LevelItemBinding;
import com.zenvaro.dalbevel.binding.TextItemBinding2;
import com.zenvaro.dalbevel.binding.TrainingItemBinding;
import com.zenvaro.dalbevel.binding.ShapeImageBinding2;
import com.zenvaro.dalbevel.binding.TextLayoutBinding;
import com.zenvaro.dalbevel.binding.ViewHdVideoControlBinding;
import com.zenvaro.dalbevel.binding.PaperLayoutBinding;
import com.zenvaro.dalbevel.binding.DownloadManageBinding3;
import com.zenvaro.dalbevel.binding.LoginBinding2;
import com.zenvaro.dalbevel.binding.ActivityPlanLevelBinding;
import com.zenvaro.dalbevel.binding.SettingsPanelBinding;
import com.zenvaro.dalbevel.binding.DialogChangeOfflineBinding;
import com.zenvaro.dalbevel.binding.DialogPlanFirstTraningBinding;
import com.zenvaro.dalbevel.binding.TabHeaderBinding;
import com.zenvaro.dalbevel.binding.HdItemCatalogBinding;
import com.zenvaro.dalbevel.binding.ItemAskBinding;
import com.zenvaro.dalbevel.binding.CardBinding;
import com.zenvaro.dalbevel.binding.ItemPlanCaseBinding;
import com.zenvaro.dalbevel.binding.SectionItemBinding3;
import com.zenvaro.dalbevel.binding.TextSpaceBinding;
import com.zenvaro.dalbevel.binding.LayoutPopupMenuBinding;
import com.zenvaro.dalbevel.binding.ViewLevelGuideBinding;
import com.zenvaro.dalbevel.binding.ViewVideoTeacherBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resources to their binding classes, and maps root view tags back to
 * resource ids. Every layout here has three facts that must agree: an R.layout id, a local number
 * from 1 to 208 given by the constants below, and a tag string of the form "layout/<name>_0".
 * INTERNAL_LAYOUT_ID_LOOKUP turns R.layout ids into local numbers. The factory methods turn a
 * local number plus a matching tag into a binding, and InnerLayoutIdLookup turns a tag back into
 * an R.layout id. Adding, removing or renaming a layout means updating five places: the constant,
 * its INTERNAL_LAYOUT_ID_LOOKUP entry, the case in the factory method that owns its number, the
 * tag string in that case, and the InnerLayoutIdLookup entry. Missing any one of them leaves the
 * layout unresolved or makes it throw at inflation.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does
   * not hold, and getDataBinder reads 0 as "not one of this module's layouts". The numbers must
   * stay contiguous and in this order, because the factory method is chosen by (number - 1) / 50
   * and each method's cases must be exactly the numbers in its block of 50. Inserting a constant
   * in the middle shifts every later number by one and pushes the last layout of each block into
   * the next block, where no case exists for it. For example, adding a layout at 10 makes
   * LAYOUT_ACTIVITYQUICKLOGIN 51. It is then routed to createDialogAndFragmentBinding, finds no
   * case there and yields null.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTCLOSE = 2;

  private static final int LAYOUT_ACTIVITYADVERT = 3;

  private static final int LAYOUT_ACTIVITYAGENCYCENTER = 4;

  private static final int LAYOUT_ACTIVITYBOXHANDOUTS = 5;

  private static final int LAYOUT_ACTIVITYCHANGECLASS = 6;

  private static final int LAYOUT_ACTIVITYCHANGEPERIODTIME = 7;

  private static final int LAYOUT_ACTIVITYCHANGESTUDYCONTENT = 8;

  private static final int LAYOUT_ACTIVITYCHOOSEAREA = 9;

  private static final int LAYOUT_ACTIVITYCOURSEEVALUATION = 10;

  private static final int LAYOUT_ACTIVITYCOURSEINFO = 11;

  private static final int LAYOUT_ACTIVITYCOURSEINTRO = 12;

  private static final int LAYOUT_ACTIVITYCOURSEOFFLINE = 13;

  private static final int LAYOUT_ACTIVITYCOURSESCANRESLUT = 14;

  private static final int LAYOUT_ACTIVITYDOWNLOADED = 15;

  private static final int LAYOUT_ACTIVITYDOWNLOADEDIT = 16;

  private static final int LAYOUT_ACTIVITYDOWNLOADING = 17;

  private static final int LAYOUT_ACTIVITYDOWNLOADLEARNINGGUIDANCE = 18;

  private static final int LAYOUT_ACTIVITYDOWNLOADSELECT = 19;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 20;

  private static final int LAYOUT_ACTIVITYHANDOUTSDOWNLOAD = 21;

  private static final int LAYOUT_ACTIVITYHANDOUTSPREVIEW = 22;

  private static final int LAYOUT_ACTIVITYHDPLAYER = 23;

  private static final int LAYOUT_ACTIVITYLATESTLISTEN = 24;

  private static final int LAYOUT_ACTIVITYLISTENREPORT = 25;

  private static final int LAYOUT_ACTIVITYLOGIN = 26;

  private static final int LAYOUT_ACTIVITYMAIN = 27;

  private static final int LAYOUT_ACTIVITYMAKEUP = 28;

  private static final int LAYOUT_ACTIVITYMYDOWNLOAD = 29;

  private static final int LAYOUT_ACTIVITYPERSONALINFO = 30;

  private static final int LAYOUT_ACTIVITYPERSONALUPDATEINFO = 31;

  private static final int LAYOUT_ACTIVITYPERSONALIZEDSETTING = 32;

  private static final int LAYOUT_ACTIVITYPLANAPPLY = 33;

  private static final int LAYOUT_ACTIVITYPLANAPPLYCONFIRM = 34;

  private static final int LAYOUT_ACTIVITYPLANAPPLYTEST = 35;

  private static final int LAYOUT_ACTIVITYPLANCHANGELEVEL = 36;

  private static final int LAYOUT_ACTIVITYPLANINFO = 37;

  private static final int LAYOUT_ACTIVITYPLANINTRODUCE = 38;

  private static final int LAYOUT_ACTIVITYPLANLEVEL = 39;

  private static final int LAYOUT_ACTIVITYPLANNEEDKNOW = 40;

  private static final int LAYOUT_ACTIVITYPLANPAPERHISTORY = 41;

  private static final int LAYOUT_ACTIVITYPLANRANKINGLIST = 42;

  private static final int LAYOUT_ACTIVITYPLANTEACHERINFO = 43;

  private static final int LAYOUT_ACTIVITYPLAYER = 44;

  private static final int LAYOUT_ACTIVITYPLAYERONLINE = 45;

  private static final int LAYOUT_ACTIVITYPROXYAPPLY = 46;

  private static final int LAYOUT_ACTIVITYPWDCHANGE = 47;

  private static final int LAYOUT_ACTIVITYQRLOGIN = 48;

  private static final int LAYOUT_ACTIVITYQUESTIONNAIR = 49;

  /**
   * 50 is the last number routed to createActivityBinding, since (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_ACTIVITYQUICKLOGIN = 50;

  /**
   * 51 is the first number routed to createDialogAndFragmentBinding, so this layout is built there
   * despite its prefix.
   */
  private static final int LAYOUT_ACTIVITYSCAN = 51;

  private static final int LAYOUT_ACTIVITYSETTING = 52;

  private static final int LAYOUT_ACTIVITYSPLASH = 53;

  private static final int LAYOUT_ACTIVITYTOKEN = 54;

  private static final int LAYOUT_ACTIVITYTOPCOURSE = 55;

  private static final int LAYOUT_ACTIVITYWEBVIEWANDROID = 56;

  private static final int LAYOUT_ACTIVITYWEBVIEWTBS = 57;

  private static final int LAYOUT_ACTIVITYWEBVIEWTBSHEAD = 58;

  private static final int LAYOUT_DIALOGAGREEMENT = 59;

  private static final int LAYOUT_DIALOGAPPBANNER = 60;

  private static final int LAYOUT_DIALOGAPPLYFIRSTDATE = 61;

  private static final int LAYOUT_DIALOGAREA = 62;

  private static final int LAYOUT_DIALOGASKSKETCH = 63;

  private static final int LAYOUT_DIALOGASKSKETCHINPUT = 64;

  private static final int LAYOUT_DIALOGCHANGEOFFLINE = 65;

  private static final int LAYOUT_DIALOGCOURSELEVEL = 66;

  private static final int LAYOUT_DIALOGDOWNLOADGUIDE = 67;

  private static final int LAYOUT_DIALOGENROLLYEAR = 68;

  private static final int LAYOUT_DIALOGGIFTCOURSE = 69;

  private static final int LAYOUT_DIALOGHDASKSKETCH = 70;

  private static final int LAYOUT_DIALOGINPUTGUIDE = 71;

  private static final int LAYOUT_DIALOGNEXTLESSON = 72;

  private static final int LAYOUT_DIALOGNORMAL = 73;

  private static final int LAYOUT_DIALOGNOTIONAPPLY = 74;

  private static final int LAYOUT_DIALOGNOTIONAPPLYCHOICE = 75;

  private static final int LAYOUT_DIALOGOFFLINETIP = 76;

  private static final int LAYOUT_DIALOGPLANCASE = 77;

  private static final int LAYOUT_DIALOGPLANFIRSTTRANING = 78;

  private static final int LAYOUT_DIALOGPLANGIVEUP = 79;

  private static final int LAYOUT_DIALOGPLANLEVEL = 80;

  private static final int LAYOUT_DIALOGRECEIVEJDL = 81;

  private static final int LAYOUT_DIALOGSCHOOL = 82;

  private static final int LAYOUT_DIALOGSCREENMIRROR = 83;

  private static final int LAYOUT_DIALOGSELECTCONTENT = 84;

  private static final int LAYOUT_DIALOGSHARE = 85;

  private static final int LAYOUT_DIALOGSHAREHANDOUTS = 86;

  private static final int LAYOUT_DIALOGSHOWJDLDETAIL = 87;

  private static final int LAYOUT_DIALOGSIGNIN = 88;

  private static final int LAYOUT_DIALOGSTORAGE = 89;

  private static final int LAYOUT_DIALOGUPDATE = 90;

  private static final int LAYOUT_FRAGMENTCOURSE = 91;

  private static final int LAYOUT_FRAGMENTCOURSEFREE = 92;

  private static final int LAYOUT_FRAGMENTHDPLAYERCATALOG = 93;

  private static final int LAYOUT_FRAGMENTINTERACTIVE = 94;

  private static final int LAYOUT_FRAGMENTLESSON = 95;

  private static final int LAYOUT_FRAGMENTLIVE = 96;

  private static final int LAYOUT_FRAGMENTME = 97;

  private static final int LAYOUT_FRAGMENTMYQUESTION = 98;

  private static final int LAYOUT_FRAGMENTPLAN = 99;

  /**
   * 100 closes the second block, since (100 - 1) / 50 = 1.
   */
  private static final int LAYOUT_FRAGMENTSEGMENT = 100;

  /**
   * 101 opens the third block, so this layout is built in createHdAndItemBinding.
   */
  private static final int LAYOUT_FRAGMENTSTORE = 101;

  private static final int LAYOUT_FRAGMENTWRONGBOOK = 102;

  private static final int LAYOUT_HDEXAMPLELAYOUT = 103;

  private static final int LAYOUT_HDITEMCATALOG = 104;

  private static final int LAYOUT_HDLEVELCATALOG = 105;

  private static final int LAYOUT_HDVIDEOSTATELAYOUT = 106;

  private static final int LAYOUT_HDVIDEOTCPLOADINGLAYOUT = 107;

  private static final int LAYOUT_ITEMAPPLEINFODIVIDINGLINE = 108;

  private static final int LAYOUT_ITEMAPPLYFIRSTDATE = 109;

  private static final int LAYOUT_ITEMAPPLYFIRSTLEARN = 110;

  private static final int LAYOUT_ITEMAPPLYINFOITEM = 111;

  private static final int LAYOUT_ITEMAPPLYINFOTITLE = 112;

  private static final int LAYOUT_ITEMAPPLYLEVELINFOITEM = 113;

  private static final int LAYOUT_ITEMAPPLYSUBJECT = 114;

  private static final int LAYOUT_ITEMAPPLYTITLE = 115;

  private static final int LAYOUT_ITEMAREA = 116;

  private static final int LAYOUT_ITEMASK = 117;

  private static final int LAYOUT_ITEMCATALOGCHILD = 118;

  private static final int LAYOUT_ITEMCATALOGLAYOUT = 119;

  private static final int LAYOUT_ITEMCATALOGPARENT = 120;

  private static final int LAYOUT_ITEMCHANGESTUDYCONTENT = 121;

  private static final int LAYOUT_ITEMCOURSE = 122;

  private static final int LAYOUT_ITEMCOURSEFILTER = 123;

  private static final int LAYOUT_ITEMCOURSEINFOFOOTER = 124;

  private static final int LAYOUT_ITEMCOURSEINFOHEADER = 125;

  private static final int LAYOUT_ITEMCOURSEINTROLEVEL = 126;

  private static final int LAYOUT_ITEMCOURSEINTROTEACHER = 127;

  private static final int LAYOUT_ITEMCOURSELESSON = 128;

  private static final int LAYOUT_ITEMCOURSELEVEL = 129;

  private static final int LAYOUT_ITEMCOURSESCANRESULT = 130;

  private static final int LAYOUT_ITEMDOWNLOADCOURSE = 131;

  private static final int LAYOUT_ITEMDOWNLOADDONE = 132;

  private static final int LAYOUT_ITEMDOWNLOADED = 133;

  private static final int LAYOUT_ITEMDOWNLOADEDIT = 134;

  private static final int LAYOUT_ITEMDOWNLOADHEAD = 135;

  private static final int LAYOUT_ITEMDOWNLOADING = 136;

  private static final int LAYOUT_ITEMDOWNLOADLESSON = 137;

  private static final int LAYOUT_ITEMHANDOUTS = 138;

  private static final int LAYOUT_ITEMHDLEVEL = 139;

  private static final int LAYOUT_ITEMINTERACTIVE = 140;

  private static final int LAYOUT_ITEMLATESTLISTEN = 141;

  private static final int LAYOUT_ITEMLEVELCATALOG = 142;

  private static final int LAYOUT_ITEMPLANCASE = 143;

  private static final int LAYOUT_ITEMPLANFIRSTTRAINING = 144;

  private static final int LAYOUT_ITEMPLANGROUPTITLE = 145;

  private static final int LAYOUT_ITEMPLANLEVEL = 146;

  private static final int LAYOUT_ITEMPLANLIST = 147;

  private static final int LAYOUT_ITEMPLANLISTLEVEL = 148;

  private static final int LAYOUT_ITEMPLANPAPERLIST = 149;

  /**
   * 150 closes the third block, since (150 - 1) / 50 = 2.
   */
  private static final int LAYOUT_ITEMPLANRANKINGLIST = 150;

  /**
   * 151 opens the fourth block, which is handled by createLayoutAndPlanItemBinding.
   */
  private static final int LAYOUT_ITEMPLANTEACHER = 151;

  private static final int LAYOUT_ITEMPLANTEACHEREMPTY = 152;

  private static final int LAYOUT_ITEMPLANTEST = 153;

  private static final int LAYOUT_ITEMPLANTOPTIPS = 154;

  private static final int LAYOUT_ITEMPLANTRAININGLIST = 155;

  private static final int LAYOUT_ITEMPLAYCATALOG = 156;

  private static final int LAYOUT_ITEMPLAYSPEED = 157;

  private static final int LAYOUT_ITEMSCREENMIRROR = 158;

  private static final int LAYOUT_ITEMSEGMENTCHILD = 159;

  private static final int LAYOUT_ITEMSEGMENTMIDDLE = 160;

  private static final int LAYOUT_ITEMSEGMENTPARENT = 161;

  private static final int LAYOUT_ITEMSELECT = 162;

  private static final int LAYOUT_ITEMSELECTTITLE = 163;

  private static final int LAYOUT_ITEMTOPCOURSE = 164;

  private static final int LAYOUT_ITEMUSERCENTERGRID = 165;

  private static final int LAYOUT_ITEMUSERCENTERSPACE = 166;

  private static final int LAYOUT_ITEMUSERCENTERTITLE = 167;

  private static final int LAYOUT_ITEMVIDEOTEACHERHEAD = 168;

  private static final int LAYOUT_LAYOUTCOURSETAB = 169;

  private static final int LAYOUT_LAYOUTHDPLAYRIGHTMENU = 170;

  private static final int LAYOUT_LAYOUTHEAD = 171;

  private static final int LAYOUT_LAYOUTNOTSUPPORT = 172;

  private static final int LAYOUT_LAYOUTPLANBUYITEM = 173;

  private static final int LAYOUT_LAYOUTPLANBUYLISTHEADER = 174;

  /**
   * This is the only layout also served by the View[] overload of getDataBinder. Its binding is
   * always built from an array of root views.
   */
  private static final int LAYOUT_LAYOUTPLANINTRODUCE = 175;

  private static final int LAYOUT_LAYOUTPLANJDLTIP = 176;

  private static final int LAYOUT_LAYOUTPLANLISTHEADER1 = 177;

  private static final int LAYOUT_LAYOUTPLANLISTHEADER2 = 178;

  private static final int LAYOUT_LAYOUTPLANNEEDBUY = 179;

  private static final int LAYOUT_LAYOUTPLANPOPUPMENU = 180;

  private static final int LAYOUT_LAYOUTPOPUPHEIGHTLIGHT = 181;

  private static final int LAYOUT_LAYOUTPOPUPMENU = 182;

  private static final int LAYOUT_LAYOUTVIEWSTATEERROR = 183;

  private static final int LAYOUT_PLANLEVELFOOTBTN = 184;

  private static final int LAYOUT_SKELETONHDRIGHTMENU = 185;

  private static final int LAYOUT_STATERECYCLERVIEW = 186;

  private static final int LAYOUT_VIEWCATALOGLAYOUT = 187;

  private static final int LAYOUT_VIEWFREECOURSEGUIDE = 188;

  private static final int LAYOUT_VIEWGUIDECATALOG = 189;

  private static final int LAYOUT_VIEWGUIDECONTROL = 190;

  private static final int LAYOUT_VIEWGUIDEPROJECTION = 191;

  private static final int LAYOUT_VIEWHDINTERACTION = 192;

  private static final int LAYOUT_VIEWHDSPEEDPLAY = 193;

  private static final int LAYOUT_VIEWHDVIDEOCONTROL = 194;

  private static final int LAYOUT_VIEWLEVELGUIDE = 195;

  private static final int LAYOUT_VIEWOFFICE = 196;

  private static final int LAYOUT_VIEWOFFICESTUB = 197;

  private static final int LAYOUT_VIEWPLANSUCCESS = 198;

  private static final int LAYOUT_VIEWVIDEOASK = 199;

  /**
   * 200 closes the fourth block, since (200 - 1) / 50 = 3.
   */
  private static final int LAYOUT_VIEWVIDEOASKSTUB = 200;

  /**
   * 201 opens the last block, which is handled by createVideoViewBinding.
   */
  private static final int LAYOUT_VIEWVIDEOCONTROL = 201;

  private static final int LAYOUT_VIEWVIDEOEXAMPLE = 202;

  private static final int LAYOUT_VIEWVIDEOINDICATOR = 203;

  private static final int LAYOUT_VIEWVIDEOINTERACTIVE = 204;

  private static final int LAYOUT_VIEWVIDEOINTERACTIVESTUB = 205;

  private static final int LAYOUT_VIEWVIDEOINTRACTION = 206;

  private static final int LAYOUT_VIEWVIDEOPAPERSTUB = 207;

  /**
   * 208 is the highest number, and (208 - 1) / 50 = 4. A 209th layout would still go to
   * createVideoViewBinding. A 251st would give (251 - 1) / 50 = 5, for which getDataBinder has no
   * branch, so it would yield null.
   */
  private static final int LAYOUT_VIEWVIDEOTEACHER = 208;

  /**
   * Keys are R.layout ids and values are local numbers. The initial capacity of 208 equals the
   * number of entries put below, so the array need not grow while the static block runs. Any
   * R.layout id not put here reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(208);

  static {
    // Each put pairs an R.layout id with its local number. A layout left out of this block is
    // never built by getDataBinder, even if a factory method has a case for it, because the lookup
    // yields 0 and the method returns null. Putting the same R.layout id twice keeps only the
    // later number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_close, LAYOUT_ACTIVITYACCOUNTCLOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_advert, LAYOUT_ACTIVITYADVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_agency_center, LAYOUT_ACTIVITYAGENCYCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_box_handouts, LAYOUT_ACTIVITYBOXHANDOUTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_class, LAYOUT_ACTIVITYCHANGECLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_period_time, LAYOUT_ACTIVITYCHANGEPERIODTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_study_content, LAYOUT_ACTIVITYCHANGESTUDYCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_area, LAYOUT_ACTIVITYCHOOSEAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_evaluation, LAYOUT_ACTIVITYCOURSEEVALUATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_info, LAYOUT_ACTIVITYCOURSEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_intro, LAYOUT_ACTIVITYCOURSEINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_offline, LAYOUT_ACTIVITYCOURSEOFFLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_scan_reslut, LAYOUT_ACTIVITYCOURSESCANRESLUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_ed, LAYOUT_ACTIVITYDOWNLOADED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_edit, LAYOUT_ACTIVITYDOWNLOADEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_ing, LAYOUT_ACTIVITYDOWNLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_learning_guidance, LAYOUT_ACTIVITYDOWNLOADLEARNINGGUIDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_select, LAYOUT_ACTIVITYDOWNLOADSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_handouts_download, LAYOUT_ACTIVITYHANDOUTSDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_handouts_preview, LAYOUT_ACTIVITYHANDOUTSPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hd_player, LAYOUT_ACTIVITYHDPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_latest_listen, LAYOUT_ACTIVITYLATESTLISTEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_listen_report, LAYOUT_ACTIVITYLISTENREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_make_up, LAYOUT_ACTIVITYMAKEUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_download, LAYOUT_ACTIVITYMYDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal_info, LAYOUT_ACTIVITYPERSONALINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal_update_info, LAYOUT_ACTIVITYPERSONALUPDATEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personalized_setting, LAYOUT_ACTIVITYPERSONALIZEDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_apply, LAYOUT_ACTIVITYPLANAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_apply_confirm, LAYOUT_ACTIVITYPLANAPPLYCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_apply_test, LAYOUT_ACTIVITYPLANAPPLYTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_change_level, LAYOUT_ACTIVITYPLANCHANGELEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_info, LAYOUT_ACTIVITYPLANINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_introduce, LAYOUT_ACTIVITYPLANINTRODUCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_level, LAYOUT_ACTIVITYPLANLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_need_know, LAYOUT_ACTIVITYPLANNEEDKNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_paper_history, LAYOUT_ACTIVITYPLANPAPERHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_ranking_list, LAYOUT_ACTIVITYPLANRANKINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_teacher_info, LAYOUT_ACTIVITYPLANTEACHERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_player, LAYOUT_ACTIVITYPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_player_online, LAYOUT_ACTIVITYPLAYERONLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_proxy_apply, LAYOUT_ACTIVITYPROXYAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pwd_change, LAYOUT_ACTIVITYPWDCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qr_login, LAYOUT_ACTIVITYQRLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_questionnair, LAYOUT_ACTIVITYQUESTIONNAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_quick_login, LAYOUT_ACTIVITYQUICKLOGIN);
    // From here through fragment_segment, the numbers are 51-100 and are built by
    // createDialogAndFragmentBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_token, LAYOUT_ACTIVITYTOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_top_course, LAYOUT_ACTIVITYTOPCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview_android, LAYOUT_ACTIVITYWEBVIEWANDROID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview_tbs, LAYOUT_ACTIVITYWEBVIEWTBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview_tbs_head, LAYOUT_ACTIVITYWEBVIEWTBSHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_agreement, LAYOUT_DIALOGAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_app_banner, LAYOUT_DIALOGAPPBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_apply_first_date, LAYOUT_DIALOGAPPLYFIRSTDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_area, LAYOUT_DIALOGAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ask_sketch, LAYOUT_DIALOGASKSKETCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ask_sketch_input, LAYOUT_DIALOGASKSKETCHINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_offline, LAYOUT_DIALOGCHANGEOFFLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_course_level, LAYOUT_DIALOGCOURSELEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_download_guide, LAYOUT_DIALOGDOWNLOADGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_enroll_year, LAYOUT_DIALOGENROLLYEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_course, LAYOUT_DIALOGGIFTCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_hd_ask_sketch, LAYOUT_DIALOGHDASKSKETCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input_guide, LAYOUT_DIALOGINPUTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_next_lesson, LAYOUT_DIALOGNEXTLESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_normal, LAYOUT_DIALOGNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notion_apply, LAYOUT_DIALOGNOTIONAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notion_apply_choice, LAYOUT_DIALOGNOTIONAPPLYCHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_offline_tip, LAYOUT_DIALOGOFFLINETIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_plan_case, LAYOUT_DIALOGPLANCASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_plan_first_traning, LAYOUT_DIALOGPLANFIRSTTRANING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_plan_give_up, LAYOUT_DIALOGPLANGIVEUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_plan_level, LAYOUT_DIALOGPLANLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_receive_jdl, LAYOUT_DIALOGRECEIVEJDL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_school, LAYOUT_DIALOGSCHOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_screen_mirror, LAYOUT_DIALOGSCREENMIRROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_content, LAYOUT_DIALOGSELECTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share, LAYOUT_DIALOGSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_handouts, LAYOUT_DIALOGSHAREHANDOUTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_show_jdl_detail, LAYOUT_DIALOGSHOWJDLDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sign_in, LAYOUT_DIALOGSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_storage, LAYOUT_DIALOGSTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update, LAYOUT_DIALOGUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course, LAYOUT_FRAGMENTCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_free, LAYOUT_FRAGMENTCOURSEFREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hd_player_catalog, LAYOUT_FRAGMENTHDPLAYERCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_interactive, LAYOUT_FRAGMENTINTERACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lesson, LAYOUT_FRAGMENTLESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live, LAYOUT_FRAGMENTLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_question, LAYOUT_FRAGMENTMYQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_plan, LAYOUT_FRAGMENTPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_segment, LAYOUT_FRAGMENTSEGMENT);
    // From here through item_plan_ranking_list, the numbers are 101-150 and are built by
    // createHdAndItemBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_store, LAYOUT_FRAGMENTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wrong_book, LAYOUT_FRAGMENTWRONGBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hd_example_layout, LAYOUT_HDEXAMPLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hd_item_catalog, LAYOUT_HDITEMCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hd_level_catalog, LAYOUT_HDLEVELCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hd_video_state_layout, LAYOUT_HDVIDEOSTATELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hd_video_tcp_loading_layout, LAYOUT_HDVIDEOTCPLOADINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apple_info_dividing_line, LAYOUT_ITEMAPPLEINFODIVIDINGLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apply_first_date, LAYOUT_ITEMAPPLYFIRSTDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apply_first_learn, LAYOUT_ITEMAPPLYFIRSTLEARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apply_info_item, LAYOUT_ITEMAPPLYINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apply_info_title, LAYOUT_ITEMAPPLYINFOTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apply_level_info_item, LAYOUT_ITEMAPPLYLEVELINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apply_subject, LAYOUT_ITEMAPPLYSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apply_title, LAYOUT_ITEMAPPLYTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_area, LAYOUT_ITEMAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ask, LAYOUT_ITEMASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_catalog_child, LAYOUT_ITEMCATALOGCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_catalog_layout, LAYOUT_ITEMCATALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_catalog_parent, LAYOUT_ITEMCATALOGPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_change_study_content, LAYOUT_ITEMCHANGESTUDYCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course, LAYOUT_ITEMCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_filter, LAYOUT_ITEMCOURSEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_info_footer, LAYOUT_ITEMCOURSEINFOFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_info_header, LAYOUT_ITEMCOURSEINFOHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_intro_level, LAYOUT_ITEMCOURSEINTROLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_intro_teacher, LAYOUT_ITEMCOURSEINTROTEACHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_lesson, LAYOUT_ITEMCOURSELESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_level, LAYOUT_ITEMCOURSELEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_scan_result, LAYOUT_ITEMCOURSESCANRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_course, LAYOUT_ITEMDOWNLOADCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_done, LAYOUT_ITEMDOWNLOADDONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_ed, LAYOUT_ITEMDOWNLOADED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_edit, LAYOUT_ITEMDOWNLOADEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_head, LAYOUT_ITEMDOWNLOADHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_ing, LAYOUT_ITEMDOWNLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_download_lesson, LAYOUT_ITEMDOWNLOADLESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_handouts, LAYOUT_ITEMHANDOUTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hd_level, LAYOUT_ITEMHDLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_interactive, LAYOUT_ITEMINTERACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_latest_listen, LAYOUT_ITEMLATESTLISTEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_level_catalog, LAYOUT_ITEMLEVELCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_case, LAYOUT_ITEMPLANCASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_first_training, LAYOUT_ITEMPLANFIRSTTRAINING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_group_title, LAYOUT_ITEMPLANGROUPTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_level, LAYOUT_ITEMPLANLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_list, LAYOUT_ITEMPLANLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_list_level, LAYOUT_ITEMPLANLISTLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_paper_list, LAYOUT_ITEMPLANPAPERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_ranking_list, LAYOUT_ITEMPLANRANKINGLIST);
    // From here through view_video_ask_stub, the numbers are 151-200 and are built by
    // createLayoutAndPlanItemBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_teacher, LAYOUT_ITEMPLANTEACHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_teacher_empty, LAYOUT_ITEMPLANTEACHEREMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_test, LAYOUT_ITEMPLANTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_top_tips, LAYOUT_ITEMPLANTOPTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_training_list, LAYOUT_ITEMPLANTRAININGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_play_catalog, LAYOUT_ITEMPLAYCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_play_speed, LAYOUT_ITEMPLAYSPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_screen_mirror, LAYOUT_ITEMSCREENMIRROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_segment_child, LAYOUT_ITEMSEGMENTCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_segment_middle, LAYOUT_ITEMSEGMENTMIDDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_segment_parent, LAYOUT_ITEMSEGMENTPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select, LAYOUT_ITEMSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_title, LAYOUT_ITEMSELECTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_top_course, LAYOUT_ITEMTOPCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_center_grid, LAYOUT_ITEMUSERCENTERGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_center_space, LAYOUT_ITEMUSERCENTERSPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_center_title, LAYOUT_ITEMUSERCENTERTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_teacher_head, LAYOUT_ITEMVIDEOTEACHERHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_course_tab, LAYOUT_LAYOUTCOURSETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_hd_play_right_menu, LAYOUT_LAYOUTHDPLAYRIGHTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_head, LAYOUT_LAYOUTHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_not_support, LAYOUT_LAYOUTNOTSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_buy_item, LAYOUT_LAYOUTPLANBUYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_buy_list_header, LAYOUT_LAYOUTPLANBUYLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_introduce, LAYOUT_LAYOUTPLANINTRODUCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_jdl_tip, LAYOUT_LAYOUTPLANJDLTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_list_header1, LAYOUT_LAYOUTPLANLISTHEADER1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_list_header2, LAYOUT_LAYOUTPLANLISTHEADER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_need_buy, LAYOUT_LAYOUTPLANNEEDBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_plan_popup_menu, LAYOUT_LAYOUTPLANPOPUPMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_popup_height_light, LAYOUT_LAYOUTPOPUPHEIGHTLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_popup_menu, LAYOUT_LAYOUTPOPUPMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_view_state_error, LAYOUT_LAYOUTVIEWSTATEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.plan_level_foot_btn, LAYOUT_PLANLEVELFOOTBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.skeleton_hd_right_menu, LAYOUT_SKELETONHDRIGHTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.state_recyclerview, LAYOUT_STATERECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_catalog_layout, LAYOUT_VIEWCATALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_free_course_guide, LAYOUT_VIEWFREECOURSEGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_guide_catalog, LAYOUT_VIEWGUIDECATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_guide_control, LAYOUT_VIEWGUIDECONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_guide_projection, LAYOUT_VIEWGUIDEPROJECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_hd_interaction, LAYOUT_VIEWHDINTERACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_hd_speed_play, LAYOUT_VIEWHDSPEEDPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_hd_video_control, LAYOUT_VIEWHDVIDEOCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_level_guide, LAYOUT_VIEWLEVELGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_office, LAYOUT_VIEWOFFICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_office_stub, LAYOUT_VIEWOFFICESTUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_plan_success, LAYOUT_VIEWPLANSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_ask, LAYOUT_VIEWVIDEOASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_ask_stub, LAYOUT_VIEWVIDEOASKSTUB);
    // From here to the end, the numbers are 201-208 and are built by createVideoViewBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_control, LAYOUT_VIEWVIDEOCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_example, LAYOUT_VIEWVIDEOEXAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_indicator, LAYOUT_VIEWVIDEOINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_interactive, LAYOUT_VIEWVIDEOINTERACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_interactive_stub, LAYOUT_VIEWVIDEOINTERACTIVESTUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_intraction, LAYOUT_VIEWVIDEOINTRACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_paper_stub, LAYOUT_VIEWVIDEOPAPERSTUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_teacher, LAYOUT_VIEWVIDEOTEACHER);
  }

  /**
   * Builds the binding for a layout with a single root view. It returns null when layoutId is not
   * one of this module's layouts. For a known layout, it throws RuntimeException if the root has
   * no tag and IllegalArgumentException if the tag is not the expected string. view must be
   * non-null for a known layout, because getTag is called on it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A value of 0 means the R.layout id is not in the table, for example a layout from another
    // module. Any positive value is a local number from 1 to 208.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be in the table, so roots of unrelated
      // layouts are never inspected and may carry no tag.
      final Object tag = view.getTag();
      // A missing tag is rejected here with its own exception, so it is never confused with a
      // wrong tag reported by a factory method.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in groups of 50 per factory method
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return createActivityBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createDialogAndFragmentBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        case 2: {
          return createHdAndItemBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        case 3: {
          return createLayoutAndPlanItemBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // This group covers only 201-208.
        case 4: {
          return createVideoViewBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when the id is not in the table, or when the group index has no branch above (5 or
    // more).
    return null;
  }

  /**
   * Handles local numbers 1-50 only. The grouping is by number, not by the "activity" prefix in
   * the constant names. Each case accepts exactly one tag string, "layout/<name>_0", and throws
   * IllegalArgumentException, including the received tag, for anything else. The binding class for
   * each case is fixed here and need not resemble the layout name.
   */
  private ViewDataBinding createActivityBinding(DataBindingComponent bindingComponent, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      case LAYOUT_ACTIVITYABOUT: {
        // Calling equals on the literal means a tag that is not a String simply fails the match
        // and reaches the throw below, rather than failing on a cast. Only the "_0" form of the
        // tag is accepted.
        if ("layout/activity_about_0".equals(tag)) {
          return new HeadLayoutBindingImpl(bindingComponent, view);
        }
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
      case LAYOUT_ACTIVITYAGENCYCENTER: {
        if ("layout/activity_agency_center_0".equals(tag)) {
          return new ActivityAgencyCenterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_agency_center is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYBOXHANDOUTS: {
        if ("layout/activity_box_handouts_0".equals(tag)) {
          return new HeadBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_box_handouts is invalid. Received: " + tag);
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
      case LAYOUT_ACTIVITYCHANGESTUDYCONTENT: {
        if ("layout/activity_change_study_content_0".equals(tag)) {
          return new ActivityChangeStudyContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_study_content is invalid. Received: " + tag);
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
      case LAYOUT_ACTIVITYCOURSEINFO: {
        if ("layout/activity_course_info_0".equals(tag)) {
          return new ActivityCourseInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_info is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCOURSEINTRO: {
        if ("layout/activity_course_intro_0".equals(tag)) {
          return new HeadLayoutBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_intro is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCOURSEOFFLINE: {
        if ("layout/activity_course_offline_0".equals(tag)) {
          return new DownloadManageBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_offline is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCOURSESCANRESLUT: {
        if ("layout/activity_course_scan_reslut_0".equals(tag)) {
          return new ActivityCourseScanReslutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_scan_reslut is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYDOWNLOADED: {
        if ("layout/activity_download_ed_0".equals(tag)) {
          return new DownloadManageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_ed is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYDOWNLOADEDIT: {
        if ("layout/activity_download_edit_0".equals(tag)) {
          return new DownloadFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_edit is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYDOWNLOADING: {
        if ("layout/activity_download_ing_0".equals(tag)) {
          return new DownloadManageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_ing is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYDOWNLOADLEARNINGGUIDANCE: {
        if ("layout/activity_download_learning_guidance_0".equals(tag)) {
          return new EmptyStateBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_learning_guidance is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYDOWNLOADSELECT: {
        if ("layout/activity_download_select_0".equals(tag)) {
          return new ActivityDownloadSelectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_download_select is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYFEEDBACK: {
        if ("layout/activity_feed_back_0".equals(tag)) {
          return new ActivityFeedBackBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYHANDOUTSDOWNLOAD: {
        if ("layout/activity_handouts_download_0".equals(tag)) {
          return new HandoutsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_handouts_download is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYHANDOUTSPREVIEW: {
        if ("layout/activity_handouts_preview_0".equals(tag)) {
          return new PdfViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_handouts_preview is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYHDPLAYER: {
        if ("layout/activity_hd_player_0".equals(tag)) {
          return new ActivityHdPlayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_hd_player is invalid. Received: " + tag);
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
      case LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new MainTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYMAKEUP: {
        if ("layout/activity_make_up_0".equals(tag)) {
          return new ActivityMakeUpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_make_up is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYMYDOWNLOAD: {
        if ("layout/activity_my_download_0".equals(tag)) {
          return new DownloadManagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_download is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPERSONALINFO: {
        if ("layout/activity_personal_info_0".equals(tag)) {
          return new UserInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_info is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPERSONALUPDATEINFO: {
        if ("layout/activity_personal_update_info_0".equals(tag)) {
          return new PersonalInfoBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_update_info is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPERSONALIZEDSETTING: {
        if ("layout/activity_personalized_setting_0".equals(tag)) {
          return new HeadSwitchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_personalized_setting is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANAPPLY: {
        if ("layout/activity_plan_apply_0".equals(tag)) {
          return new ActivityPlanApplyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_apply is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANAPPLYCONFIRM: {
        if ("layout/activity_plan_apply_confirm_0".equals(tag)) {
          return new ActivityPlanApplyConfirmBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_apply_confirm is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANAPPLYTEST: {
        if ("layout/activity_plan_apply_test_0".equals(tag)) {
          return new ActivityPlanApplyTestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_apply_test is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANCHANGELEVEL: {
        if ("layout/activity_plan_change_level_0".equals(tag)) {
          return new ActivityPlanChangeLevelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_change_level is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANINFO: {
        if ("layout/activity_plan_info_0".equals(tag)) {
          return new ActivityPlanInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_info is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANINTRODUCE: {
        if ("layout/activity_plan_introduce_0".equals(tag)) {
          return new PlanContainerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_introduce is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANLEVEL: {
        if ("layout/activity_plan_level_0".equals(tag)) {
          return new ActivityPlanLevelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_level is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANNEEDKNOW: {
        if ("layout/activity_plan_need_know_0".equals(tag)) {
          return new ActivityPlanNeedKnowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_need_know is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANPAPERHISTORY: {
        if ("layout/activity_plan_paper_history_0".equals(tag)) {
          return new LessonListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_paper_history is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANRANKINGLIST: {
        if ("layout/activity_plan_ranking_list_0".equals(tag)) {
          return new LessonDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_ranking_list is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLANTEACHERINFO: {
        if ("layout/activity_plan_teacher_info_0".equals(tag)) {
          return new CourseDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_plan_teacher_info is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLAYER: {
        if ("layout/activity_player_0".equals(tag)) {
          return new VideoPlayerBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPLAYERONLINE: {
        if ("layout/activity_player_online_0".equals(tag)) {
          return new VideoCatalogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_player_online is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPROXYAPPLY: {
        if ("layout/activity_proxy_apply_0".equals(tag)) {
          return new ActivityProxyApplyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_proxy_apply is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPWDCHANGE: {
        if ("layout/activity_pwd_change_0".equals(tag)) {
          return new PwdChangeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_pwd_change is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYQRLOGIN: {
        if ("layout/activity_qr_login_0".equals(tag)) {
          return new ItemLessonRingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_qr_login is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYQUESTIONNAIR: {
        if ("layout/activity_questionnair_0".equals(tag)) {
          return new ClickableImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_questionnair is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYQUICKLOGIN: {
        if ("layout/activity_quick_login_0".equals(tag)) {
          return new LoginFormBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quick_login is invalid. Received: " + tag);
      }
    }
    // Reached only if a number in 1-50 had no case above; as written, every number in that range
    // has one.
    return null;
  }

  /**
   * Handles local numbers 51-100, from LAYOUT_ACTIVITYSCAN through LAYOUT_FRAGMENTSEGMENT. The
   * same tag rule as createActivityBinding applies: only the exact "layout/<name>_0" string is
   * accepted, and any other tag throws.
   */
  private ViewDataBinding createDialogAndFragmentBinding(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case LAYOUT_ACTIVITYSCAN: {
        if ("layout/activity_scan_0".equals(tag)) {
          return new ScanBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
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
      case LAYOUT_ACTIVITYTOKEN: {
        if ("layout/activity_token_0".equals(tag)) {
          return new EmptyRootBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_token is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYTOPCOURSE: {
        if ("layout/activity_top_course_0".equals(tag)) {
          return new ListHeadBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_top_course is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYWEBVIEWANDROID: {
        if ("layout/activity_webview_android_0".equals(tag)) {
          return new StateHeadWebBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview_android is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYWEBVIEWTBS: {
        if ("layout/activity_webview_tbs_0".equals(tag)) {
          return new WebViewBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview_tbs is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYWEBVIEWTBSHEAD: {
        if ("layout/activity_webview_tbs_head_0".equals(tag)) {
          return new WebHeadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview_tbs_head is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGAGREEMENT: {
        if ("layout/dialog_agreement_0".equals(tag)) {
          return new DialogAgreementBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_agreement is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGAPPBANNER: {
        if ("layout/dialog_app_banner_0".equals(tag)) {
          return new DialogAppBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_app_banner is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGAPPLYFIRSTDATE: {
        if ("layout/dialog_apply_first_date_0".equals(tag)) {
          return new DialogApplyFirstDateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_apply_first_date is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGAREA: {
        if ("layout/dialog_area_0".equals(tag)) {
          return new DialogAreaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_area is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGASKSKETCH: {
        if ("layout/dialog_ask_sketch_0".equals(tag)) {
          return new PlayerControlsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ask_sketch is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGASKSKETCHINPUT: {
        if ("layout/dialog_ask_sketch_input_0".equals(tag)) {
          return new DialogAskSketchInputBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ask_sketch_input is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGCHANGEOFFLINE: {
        if ("layout/dialog_change_offline_0".equals(tag)) {
          return new DialogChangeOfflineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_change_offline is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGCOURSELEVEL: {
        if ("layout/dialog_course_level_0".equals(tag)) {
          return new DialogCourseLevelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_course_level is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGDOWNLOADGUIDE: {
        if ("layout/dialog_download_guide_0".equals(tag)) {
          return new DialogDownloadGuideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_download_guide is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGENROLLYEAR: {
        if ("layout/dialog_enroll_year_0".equals(tag)) {
          return new DialogEnrollYearBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_enroll_year is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGGIFTCOURSE: {
        if ("layout/dialog_gift_course_0".equals(tag)) {
          return new DialogGiftCourseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_course is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGHDASKSKETCH: {
        if ("layout/dialog_hd_ask_sketch_0".equals(tag)) {
          return new DialogHdAskSketchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hd_ask_sketch is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGINPUTGUIDE: {
        if ("layout/dialog_input_guide_0".equals(tag)) {
          return new DialogInputGuideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input_guide is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGNEXTLESSON: {
        if ("layout/dialog_next_lesson_0".equals(tag)) {
          return new DialogNextLessonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_next_lesson is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGNORMAL: {
        if ("layout/dialog_normal_0".equals(tag)) {
          return new DialogNormalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_normal is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGNOTIONAPPLY: {
        if ("layout/dialog_notion_apply_0".equals(tag)) {
          return new DialogNotionApplyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notion_apply is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGNOTIONAPPLYCHOICE: {
        if ("layout/dialog_notion_apply_choice_0".equals(tag)) {
          return new DialogNotionApplyChoiceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notion_apply_choice is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGOFFLINETIP: {
        if ("layout/dialog_offline_tip_0".equals(tag)) {
          return new DialogOfflineTipBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_offline_tip is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGPLANCASE: {
        if ("layout/dialog_plan_case_0".equals(tag)) {
          return new DialogPlanCaseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_plan_case is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGPLANFIRSTTRANING: {
        if ("layout/dialog_plan_first_traning_0".equals(tag)) {
          return new DialogPlanFirstTraningBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_plan_first_traning is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGPLANGIVEUP: {
        if ("layout/dialog_plan_give_up_0".equals(tag)) {
          return new DialogPlanGiveUpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_plan_give_up is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGPLANLEVEL: {
        if ("layout/dialog_plan_level_0".equals(tag)) {
          return new DialogPlanLevelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_plan_level is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGRECEIVEJDL: {
        if ("layout/dialog_receive_jdl_0".equals(tag)) {
          return new DialogReceiveJdlBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_receive_jdl is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSCHOOL: {
        if ("layout/dialog_school_0".equals(tag)) {
          return new DialogSchoolBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_school is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSCREENMIRROR: {
        if ("layout/dialog_screen_mirror_0".equals(tag)) {
          return new DialogScreenMirrorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_screen_mirror is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSELECTCONTENT: {
        if ("layout/dialog_select_content_0".equals(tag)) {
          return new DialogSelectContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_content is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSHARE: {
        if ("layout/dialog_share_0".equals(tag)) {
          return new DialogShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSHAREHANDOUTS: {
        if ("layout/dialog_share_handouts_0".equals(tag)) {
          return new CoursePlanActionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_handouts is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSHOWJDLDETAIL: {
        if ("layout/dialog_show_jdl_detail_0".equals(tag)) {
          return new DialogShowJdlDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_show_jdl_detail is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSIGNIN: {
        if ("layout/dialog_sign_in_0".equals(tag)) {
          return new SigninBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sign_in is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGSTORAGE: {
        if ("layout/dialog_storage_0".equals(tag)) {
          return new DialogStorageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_storage is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGUPDATE: {
        if ("layout/dialog_update_0".equals(tag)) {
          return new DialogUpdateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCOURSE: {
        if ("layout/fragment_course_0".equals(tag)) {
          return new TabHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCOURSEFREE: {
        if ("layout/fragment_course_free_0".equals(tag)) {
          return new FragmentCourseFreeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_free is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTHDPLAYERCATALOG: {
        if ("layout/fragment_hd_player_catalog_0".equals(tag)) {
          return new ToggleViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hd_player_catalog is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTINTERACTIVE: {
        if ("layout/fragment_interactive_0".equals(tag)) {
          return new ListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interactive is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTLESSON: {
        if ("layout/fragment_lesson_0".equals(tag)) {
          return new LessonFabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lesson is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTLIVE: {
        if ("layout/fragment_live_0".equals(tag)) {
          return new StatusPageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTME: {
        if ("layout/fragment_me_0".equals(tag)) {
          return new FragmentMeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTMYQUESTION: {
        if ("layout/fragment_my_question_0".equals(tag)) {
          return new RecyclerLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_question is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTPLAN: {
        if ("layout/fragment_plan_0".equals(tag)) {
          return new CoursePlanListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_plan is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSEGMENT: {
        if ("layout/fragment_segment_0".equals(tag)) {
          return new FragmentLessonListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_segment is invalid. Received: " + tag);
      }
    }
    // Reached only if a number in 51-100 had no case above; as written, every number in that range
    // has one.
    return null;
  }

  /**
   * Handles local numbers 101-150, from LAYOUT_FRAGMENTSTORE through LAYOUT_ITEMPLANRANKINGLIST.
   * The same exact-tag rule applies.
   */
  private ViewDataBinding createHdAndItemBinding(DataBindingComponent bindingComponent, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      case LAYOUT_FRAGMENTSTORE: {
        if ("layout/fragment_store_0".equals(tag)) {
          return new StatusBarLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_store is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTWRONGBOOK: {
        if ("layout/fragment_wrong_book_0".equals(tag)) {
          return new WebPageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wrong_book is invalid. Received: " + tag);
      }
      case LAYOUT_HDEXAMPLELAYOUT: {
        if ("layout/hd_example_layout_0".equals(tag)) {
          return new WebViewBinding5(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hd_example_layout is invalid. Received: " + tag);
      }
      case LAYOUT_HDITEMCATALOG: {
        if ("layout/hd_item_catalog_0".equals(tag)) {
          return new HdItemCatalogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hd_item_catalog is invalid. Received: " + tag);
      }
      case LAYOUT_HDLEVELCATALOG: {
        if ("layout/hd_level_catalog_0".equals(tag)) {
          return new TextBoolBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hd_level_catalog is invalid. Received: " + tag);
      }
      case LAYOUT_HDVIDEOSTATELAYOUT: {
        if ("layout/hd_video_state_layout_0".equals(tag)) {
          return new HdVideoStateLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hd_video_state_layout is invalid. Received: " + tag);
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
      case LAYOUT_ITEMAPPLYFIRSTDATE: {
        if ("layout/item_apply_first_date_0".equals(tag)) {
          return new TitleBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_apply_first_date is invalid. Received: " + tag);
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
          return new AdapterTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_apply_info_title is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAPPLYLEVELINFOITEM: {
        if ("layout/item_apply_level_info_item_0".equals(tag)) {
          return new ItemApplyLevelInfoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_apply_level_info_item is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAPPLYSUBJECT: {
        if ("layout/item_apply_subject_0".equals(tag)) {
          return new ItemApplySubjectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_apply_subject is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAPPLYTITLE: {
        if ("layout/item_apply_title_0".equals(tag)) {
          return new AdapterTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_apply_title is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAREA: {
        if ("layout/item_area_0".equals(tag)) {
          return new ItemAreaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_area is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMASK: {
        if ("layout/item_ask_0".equals(tag)) {
          return new ItemAskBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_ask is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCATALOGCHILD: {
        if ("layout/item_catalog_child_0".equals(tag)) {
          return new LessonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_catalog_child is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCATALOGLAYOUT: {
        if ("layout/item_catalog_layout_0".equals(tag)) {
          return new CourseSectionItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_catalog_layout is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCATALOGPARENT: {
        if ("layout/item_catalog_parent_0".equals(tag)) {
          return new EmptyStateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_catalog_parent is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCHANGESTUDYCONTENT: {
        if ("layout/item_change_study_content_0".equals(tag)) {
          return new GuidelineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_change_study_content is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOURSE: {
        if ("layout/item_course_0".equals(tag)) {
          return new ItemCourseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_course is invalid. Received: " + tag);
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
      case LAYOUT_ITEMCOURSEINTROTEACHER: {
        if ("layout/item_course_intro_teacher_0".equals(tag)) {
          return new ItemCourseIntroTeacherBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_course_intro_teacher is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOURSELESSON: {
        if ("layout/item_course_lesson_0".equals(tag)) {
          return new LessonItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_course_lesson is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOURSELEVEL: {
        if ("layout/item_course_level_0".equals(tag)) {
          return new LevelItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_course_level is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOURSESCANRESULT: {
        if ("layout/item_course_scan_result_0".equals(tag)) {
          return new CardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_course_scan_result is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDOWNLOADCOURSE: {
        if ("layout/item_download_course_0".equals(tag)) {
          return new DownloadItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_download_course is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDOWNLOADDONE: {
        if ("layout/item_download_done_0".equals(tag)) {
          return new TitleItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_download_done is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDOWNLOADED: {
        if ("layout/item_download_ed_0".equals(tag)) {
          return new DownloadLessonItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_download_ed is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDOWNLOADEDIT: {
        if ("layout/item_download_edit_0".equals(tag)) {
          return new DownloadLessonItemBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_download_edit is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDOWNLOADHEAD: {
        if ("layout/item_download_head_0".equals(tag)) {
          return new ItemDownloadHeadBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_download_head is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDOWNLOADING: {
        if ("layout/item_download_ing_0".equals(tag)) {
          return new DownloadLessonItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_download_ing is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDOWNLOADLESSON: {
        if ("layout/item_download_lesson_0".equals(tag)) {
          return new DownloadLessonItemBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_download_lesson is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMHANDOUTS: {
        if ("layout/item_handouts_0".equals(tag)) {
          return new DownloadItemBinding4(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_handouts is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMHDLEVEL: {
        if ("layout/item_hd_level_0".equals(tag)) {
          return new ItemHdLevelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_hd_level is invalid. Received: " + tag);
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
      case LAYOUT_ITEMLEVELCATALOG: {
        if ("layout/item_level_catalog_0".equals(tag)) {
          return new TextItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_level_catalog is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANCASE: {
        if ("layout/item_plan_case_0".equals(tag)) {
          return new ItemPlanCaseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_case is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANFIRSTTRAINING: {
        if ("layout/item_plan_first_training_0".equals(tag)) {
          return new ItemPlanFirstTrainingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_first_training is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANGROUPTITLE: {
        if ("layout/item_plan_group_title_0".equals(tag)) {
          return new TitleBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_group_title is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANLEVEL: {
        if ("layout/item_plan_level_0".equals(tag)) {
          return new ItemPlanLevelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_level is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANLIST: {
        if ("layout/item_plan_list_0".equals(tag)) {
          return new ItemPlanListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_list is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANLISTLEVEL: {
        if ("layout/item_plan_list_level_0".equals(tag)) {
          return new ItemPlanListLevelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_list_level is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANPAPERLIST: {
        if ("layout/item_plan_paper_list_0".equals(tag)) {
          return new PlanExamHistoryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_paper_list is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANRANKINGLIST: {
        if ("layout/item_plan_ranking_list_0".equals(tag)) {
          return new CoursePlanRankingItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_ranking_list is invalid. Received: " + tag);
      }
    }
    // Reached only if a number in 101-150 had no case above; as written, every number in that
    // range has one.
    return null;
  }

  /**
   * Handles local numbers 151-200, from LAYOUT_ITEMPLANTEACHER through LAYOUT_VIEWVIDEOASKSTUB.
   * The same exact-tag rule applies.
   */
  private ViewDataBinding createLayoutAndPlanItemBinding(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case LAYOUT_ITEMPLANTEACHER: {
        if ("layout/item_plan_teacher_0".equals(tag)) {
          return new ImageTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_teacher is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANTEACHEREMPTY: {
        if ("layout/item_plan_teacher_empty_0".equals(tag)) {
          return new ItemTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_teacher_empty is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANTEST: {
        if ("layout/item_plan_test_0".equals(tag)) {
          return new ItemPlanTestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_test is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANTOPTIPS: {
        if ("layout/item_plan_top_tips_0".equals(tag)) {
          return new ItemPlanTopTipsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_top_tips is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLANTRAININGLIST: {
        if ("layout/item_plan_training_list_0".equals(tag)) {
          return new TrainingItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_plan_training_list is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLAYCATALOG: {
        if ("layout/item_play_catalog_0".equals(tag)) {
          return new SectionItemBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_play_catalog is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPLAYSPEED: {
        if ("layout/item_play_speed_0".equals(tag)) {
          return new ItemPlaySpeedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_play_speed is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSCREENMIRROR: {
        if ("layout/item_screen_mirror_0".equals(tag)) {
          return new LelinkDeviceItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_screen_mirror is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSEGMENTCHILD: {
        if ("layout/item_segment_child_0".equals(tag)) {
          return new LessonSegmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_segment_child is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSEGMENTMIDDLE: {
        if ("layout/item_segment_middle_0".equals(tag)) {
          return new ItemSegmentMiddleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_segment_middle is invalid. Received: " + tag);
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
      case LAYOUT_ITEMSELECTTITLE: {
        if ("layout/item_select_title_0".equals(tag)) {
          return new TextItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_select_title is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTOPCOURSE: {
        if ("layout/item_top_course_0".equals(tag)) {
          return new ItemTopCourseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_top_course is invalid. Received: " + tag);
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
      case LAYOUT_ITEMVIDEOTEACHERHEAD: {
        if ("layout/item_video_teacher_head_0".equals(tag)) {
          return new ShapeImageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_video_teacher_head is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTCOURSETAB: {
        if ("layout/layout_course_tab_0".equals(tag)) {
          return new TextSpaceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_course_tab is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTHDPLAYRIGHTMENU: {
        if ("layout/layout_hd_play_right_menu_0".equals(tag)) {
          return new LayoutHdPlayRightMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_hd_play_right_menu is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTHEAD: {
        if ("layout/layout_head_0".equals(tag)) {
          return new ClickableItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_head is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTNOTSUPPORT: {
        if ("layout/layout_not_support_0".equals(tag)) {
          return new LessonTipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_not_support is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPLANBUYITEM: {
        if ("layout/layout_plan_buy_item_0".equals(tag)) {
          return new LayoutPlanBuyItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_plan_buy_item is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPLANBUYLISTHEADER: {
        if ("layout/layout_plan_buy_list_header_0".equals(tag)) {
          return new ScrollBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_plan_buy_list_header is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPLANINTRODUCE: {
        if ("layout/layout_plan_introduce_0".equals(tag)) {
          // This binding's constructor takes an array of root views, so the single root is wrapped
          // in a one-element array. The View[] overload of getDataBinder builds the same class
          // from the caller's full array.
          return new LayoutPlanIntroduceBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_plan_introduce is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPLANJDLTIP: {
        if ("layout/layout_plan_jdl_tip_0".equals(tag)) {
          return new StateTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_plan_jdl_tip is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPLANLISTHEADER1: {
        if ("layout/layout_plan_list_header1_0".equals(tag)) {
          return new LayoutPlanListHeader1Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_plan_list_header1 is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPLANLISTHEADER2: {
        if ("layout/layout_plan_list_header2_0".equals(tag)) {
          return new ItemLinkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_plan_list_header2 is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPLANNEEDBUY: {
        if ("layout/layout_plan_need_buy_0".equals(tag)) {
          return new LayoutPlanNeedBuyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_plan_need_buy is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPLANPOPUPMENU: {
        if ("layout/layout_plan_popup_menu_0".equals(tag)) {
          return new LayoutPlanPopupMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_plan_popup_menu is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPOPUPHEIGHTLIGHT: {
        if ("layout/layout_popup_height_light_0".equals(tag)) {
          return new TextLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_popup_height_light is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTPOPUPMENU: {
        if ("layout/layout_popup_menu_0".equals(tag)) {
          return new LayoutPopupMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_popup_menu is invalid. Received: " + tag);
      }
      case LAYOUT_LAYOUTVIEWSTATEERROR: {
        if ("layout/layout_view_state_error_0".equals(tag)) {
          return new EmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_view_state_error is invalid. Received: " + tag);
      }
      case LAYOUT_PLANLEVELFOOTBTN: {
        if ("layout/plan_level_foot_btn_0".equals(tag)) {
          return new PlanLevelFootBtnBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for plan_level_foot_btn is invalid. Received: " + tag);
      }
      case LAYOUT_SKELETONHDRIGHTMENU: {
        if ("layout/skeleton_hd_right_menu_0".equals(tag)) {
          return new SkeletonHdRightMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for skeleton_hd_right_menu is invalid. Received: " + tag);
      }
      case LAYOUT_STATERECYCLERVIEW: {
        if ("layout/state_recyclerview_0".equals(tag)) {
          return new RecyclerLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for state_recyclerview is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWCATALOGLAYOUT: {
        if ("layout/view_catalog_layout_0".equals(tag)) {
          return new ItemClickBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_catalog_layout is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWFREECOURSEGUIDE: {
        if ("layout/view_free_course_guide_0".equals(tag)) {
          return new ViewFreeCourseGuideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_free_course_guide is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWGUIDECATALOG: {
        if ("layout/view_guide_catalog_0".equals(tag)) {
          return new ViewGuideCatalogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_guide_catalog is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWGUIDECONTROL: {
        if ("layout/view_guide_control_0".equals(tag)) {
          return new ViewGuideControlBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_guide_control is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWGUIDEPROJECTION: {
        if ("layout/view_guide_projection_0".equals(tag)) {
          return new ViewGuideProjectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_guide_projection is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWHDINTERACTION: {
        if ("layout/view_hd_interaction_0".equals(tag)) {
          return new ShadeOverlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_hd_interaction is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWHDSPEEDPLAY: {
        if ("layout/view_hd_speed_play_0".equals(tag)) {
          return new ViewHdSpeedPlayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_hd_speed_play is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWHDVIDEOCONTROL: {
        if ("layout/view_hd_video_control_0".equals(tag)) {
          return new ViewHdVideoControlBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_hd_video_control is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWLEVELGUIDE: {
        if ("layout/view_level_guide_0".equals(tag)) {
          return new ViewLevelGuideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_level_guide is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWOFFICE: {
        if ("layout/view_office_0".equals(tag)) {
          return new HeadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_office is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWOFFICESTUB: {
        if ("layout/view_office_stub_0".equals(tag)) {
          return new OfficeViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_office_stub is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWPLANSUCCESS: {
        if ("layout/view_plan_success_0".equals(tag)) {
          return new ViewPlanSuccessBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_plan_success is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOASK: {
        if ("layout/view_video_ask_0".equals(tag)) {
          return new ViewVideoAskBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_ask is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOASKSTUB: {
        if ("layout/view_video_ask_stub_0".equals(tag)) {
          return new AskBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_ask_stub is invalid. Received: " + tag);
      }
    }
    // Reached only if a number in 151-200 had no case above; as written, every number in that
    // range has one.
    return null;
  }

  /**
   * Handles local numbers 201-208. This block holds only eight cases, so up to 42 more layouts
   * (209-250) can be appended here before a sixth group would be needed.
   */
  private ViewDataBinding createVideoViewBinding(DataBindingComponent bindingComponent, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      case LAYOUT_VIEWVIDEOCONTROL: {
        if ("layout/view_video_control_0".equals(tag)) {
          return new ViewVideoControlBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_control is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOEXAMPLE: {
        if ("layout/view_video_example_0".equals(tag)) {
          return new WebContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_example is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOINDICATOR: {
        if ("layout/view_video_indicator_0".equals(tag)) {
          return new ViewVideoIndicatorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_indicator is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOINTERACTIVE: {
        if ("layout/view_video_interactive_0".equals(tag)) {
          return new ViewVideoInteractiveBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_interactive is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOINTERACTIVESTUB: {
        if ("layout/view_video_interactive_stub_0".equals(tag)) {
          return new InteractiveLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_interactive_stub is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOINTRACTION: {
        if ("layout/view_video_intraction_0".equals(tag)) {
          return new WebViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_intraction is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOPAPERSTUB: {
        if ("layout/view_video_paper_stub_0".equals(tag)) {
          return new PaperLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_paper_stub is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVIDEOTEACHER: {
        if ("layout/view_video_teacher_0".equals(tag)) {
          return new ViewVideoTeacherBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_video_teacher is invalid. Received: " + tag);
      }
    }
    // Reached only if a number in 201-208 had no case above; as written, every number in that
    // range has one.
    return null;
  }

  /**
   * Builds the binding for a layout inflated as several root views. Only layout_plan_introduce is
   * handled here. Every other layout yields null from this overload, even when the single-view
   * overload can build it. The tag is checked on the first view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, since reading it would otherwise
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view overload, 0 means the layout is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] carries the tag that is checked. The other views are passed to the binding
      // without any tag check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default case, so every other local number falls out of the switch and the
      // method returns null.
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTPLANINTRODUCE: {
          if ("layout/layout_plan_introduce_0".equals(tag)) {
            // The whole array is handed over, so the binding receives every root in the order the
            // caller gave.
            return new LayoutPlanIntroduceBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for layout_plan_introduce is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: turns "layout/<name>_0" back into the R.layout id. It returns 0 for
   * a null tag or for a tag not in InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag answers 0 at once, without a map lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The explicit null test is needed because returning tmpVal directly would unbox a missing
    // entry and throw NullPointerException. Unknown tags therefore answer 0, the same "not ours"
    // value used elsewhere in this class.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name. Valid ids are 0-107; any other id, including a
   * negative one, returns null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns one mapper from each of five other packages. New instances are created on every call,
   * and nothing is cached here. The initial capacity of 5 matches the five entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    DataBinderMapper tmpDependency;
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    tmpDependency = new androidx.databinding.library.baseAdapters.DataBinderMapperImpl();
    result.add(tmpDependency);
    tmpDependency = new com.baijiayun.live.ui.DataBinderMapperImpl();
    result.add(tmpDependency);
    tmpDependency = new com.baijiayun.liveuibase.DataBinderMapperImpl();
    result.add(tmpDependency);
    tmpDependency = new com.chad.library.DataBinderMapperImpl();
    result.add(tmpDependency);
    tmpDependency = new com.zenvaro.widget.DataBinderMapperImpl();
    result.add(tmpDependency);
    return result;
  }

  /**
   * Id-to-name table for binding variables, read by convertBrIdToString. Ids run contiguously from
   * 0 to 107, so the initial capacity of 108 holds them all. As a nested static class, it is
   * filled on first use, not when DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(108);

    static {
      // Id 0 is "_all", which is distinct from every variable name below.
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
      // "onClick" (57) and "onclick" (58) are separate variables. Their names differ only in case,
      // and both ids must stay.
      sKeys.put(57, "onClick");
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
      sKeys.put(104, "view");
      // Likewise, "viewModel" (105) and "viewmodel" (106) are distinct variables with their own
      // ids.
      sKeys.put(105, "viewModel");
      sKeys.put(106, "viewmodel");
      sKeys.put(107, "whiteTitleBar");
    }
  }

  /**
   * Tag-to-layout table read by getLayoutId. It is the inverse of the tag check in the factory
   * methods. Each key must be exactly the string the matching case compares against, or
   * getLayoutId and getDataBinder will disagree about the same view. As a nested static class, it
   * is filled on the first call to getLayoutId, not when DataBinderMapperImpl loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per layout constant, 208 in all.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(208);

    static {
      // Keys must be unique; putting the same tag twice keeps only the later layout id.
      sKeys.put("layout/activity_about_0", com.zenvaro.dalbevel.R.layout.activity_about);
      sKeys.put("layout/activity_account_close_0", com.zenvaro.dalbevel.R.layout.activity_account_close);
      sKeys.put("layout/activity_advert_0", com.zenvaro.dalbevel.R.layout.activity_advert);
      sKeys.put("layout/activity_agency_center_0", com.zenvaro.dalbevel.R.layout.activity_agency_center);
      sKeys.put("layout/activity_box_handouts_0", com.zenvaro.dalbevel.R.layout.activity_box_handouts);
      sKeys.put("layout/activity_change_class_0", com.zenvaro.dalbevel.R.layout.activity_change_class);
      sKeys.put("layout/activity_change_period_time_0", com.zenvaro.dalbevel.R.layout.activity_change_period_time);
      sKeys.put("layout/activity_change_study_content_0", com.zenvaro.dalbevel.R.layout.activity_change_study_content);
      sKeys.put("layout/activity_choose_area_0", com.zenvaro.dalbevel.R.layout.activity_choose_area);
      sKeys.put("layout/activity_course_evaluation_0", com.zenvaro.dalbevel.R.layout.activity_course_evaluation);
      sKeys.put("layout/activity_course_info_0", com.zenvaro.dalbevel.R.layout.activity_course_info);
      sKeys.put("layout/activity_course_intro_0", com.zenvaro.dalbevel.R.layout.activity_course_intro);
      sKeys.put("layout/activity_course_offline_0", com.zenvaro.dalbevel.R.layout.activity_course_offline);
      sKeys.put("layout/activity_course_scan_reslut_0", com.zenvaro.dalbevel.R.layout.activity_course_scan_reslut);
      sKeys.put("layout/activity_download_ed_0", com.zenvaro.dalbevel.R.layout.activity_download_ed);
      sKeys.put("layout/activity_download_edit_0", com.zenvaro.dalbevel.R.layout.activity_download_edit);
      sKeys.put("layout/activity_download_ing_0", com.zenvaro.dalbevel.R.layout.activity_download_ing);
      sKeys.put("layout/activity_download_learning_guidance_0", com.zenvaro.dalbevel.R.layout.activity_download_learning_guidance);
      sKeys.put("layout/activity_download_select_0", com.zenvaro.dalbevel.R.layout.activity_download_select);
      sKeys.put("layout/activity_feed_back_0", com.zenvaro.dalbevel.R.layout.activity_feed_back);
      sKeys.put("layout/activity_handouts_download_0", com.zenvaro.dalbevel.R.layout.activity_handouts_download);
      sKeys.put("layout/activity_handouts_preview_0", com.zenvaro.dalbevel.R.layout.activity_handouts_preview);
      sKeys.put("layout/activity_hd_player_0", com.zenvaro.dalbevel.R.layout.activity_hd_player);
      sKeys.put("layout/activity_latest_listen_0", com.zenvaro.dalbevel.R.layout.activity_latest_listen);
      sKeys.put("layout/activity_listen_report_0", com.zenvaro.dalbevel.R.layout.activity_listen_report);
      sKeys.put("layout/activity_login_0", com.zenvaro.dalbevel.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.zenvaro.dalbevel.R.layout.activity_main);
      sKeys.put("layout/activity_make_up_0", com.zenvaro.dalbevel.R.layout.activity_make_up);
      sKeys.put("layout/activity_my_download_0", com.zenvaro.dalbevel.R.layout.activity_my_download);
      sKeys.put("layout/activity_personal_info_0", com.zenvaro.dalbevel.R.layout.activity_personal_info);
      sKeys.put("layout/activity_personal_update_info_0", com.zenvaro.dalbevel.R.layout.activity_personal_update_info);
      sKeys.put("layout/activity_personalized_setting_0", com.zenvaro.dalbevel.R.layout.activity_personalized_setting);
      sKeys.put("layout/activity_plan_apply_0", com.zenvaro.dalbevel.R.layout.activity_plan_apply);
      sKeys.put("layout/activity_plan_apply_confirm_0", com.zenvaro.dalbevel.R.layout.activity_plan_apply_confirm);
      sKeys.put("layout/activity_plan_apply_test_0", com.zenvaro.dalbevel.R.layout.activity_plan_apply_test);
      sKeys.put("layout/activity_plan_change_level_0", com.zenvaro.dalbevel.R.layout.activity_plan_change_level);
      sKeys.put("layout/activity_plan_info_0", com.zenvaro.dalbevel.R.layout.activity_plan_info);
      sKeys.put("layout/activity_plan_introduce_0", com.zenvaro.dalbevel.R.layout.activity_plan_introduce);
      sKeys.put("layout/activity_plan_level_0", com.zenvaro.dalbevel.R.layout.activity_plan_level);
      sKeys.put("layout/activity_plan_need_know_0", com.zenvaro.dalbevel.R.layout.activity_plan_need_know);
      sKeys.put("layout/activity_plan_paper_history_0", com.zenvaro.dalbevel.R.layout.activity_plan_paper_history);
      sKeys.put("layout/activity_plan_ranking_list_0", com.zenvaro.dalbevel.R.layout.activity_plan_ranking_list);
      sKeys.put("layout/activity_plan_teacher_info_0", com.zenvaro.dalbevel.R.layout.activity_plan_teacher_info);
      sKeys.put("layout/activity_player_0", com.zenvaro.dalbevel.R.layout.activity_player);
      sKeys.put("layout/activity_player_online_0", com.zenvaro.dalbevel.R.layout.activity_player_online);
      sKeys.put("layout/activity_proxy_apply_0", com.zenvaro.dalbevel.R.layout.activity_proxy_apply);
      sKeys.put("layout/activity_pwd_change_0", com.zenvaro.dalbevel.R.layout.activity_pwd_change);
      sKeys.put("layout/activity_qr_login_0", com.zenvaro.dalbevel.R.layout.activity_qr_login);
      sKeys.put("layout/activity_questionnair_0", com.zenvaro.dalbevel.R.layout.activity_questionnair);
      sKeys.put("layout/activity_quick_login_0", com.zenvaro.dalbevel.R.layout.activity_quick_login);
      sKeys.put("layout/activity_scan_0", com.zenvaro.dalbevel.R.layout.activity_scan);
      sKeys.put("layout/activity_setting_0", com.zenvaro.dalbevel.R.layout.activity_setting);
      sKeys.put("layout/activity_splash_0", com.zenvaro.dalbevel.R.layout.activity_splash);
      sKeys.put("layout/activity_token_0", com.zenvaro.dalbevel.R.layout.activity_token);
      sKeys.put("layout/activity_top_course_0", com.zenvaro.dalbevel.R.layout.activity_top_course);
      sKeys.put("layout/activity_webview_android_0", com.zenvaro.dalbevel.R.layout.activity_webview_android);
      sKeys.put("layout/activity_webview_tbs_0", com.zenvaro.dalbevel.R.layout.activity_webview_tbs);
      sKeys.put("layout/activity_webview_tbs_head_0", com.zenvaro.dalbevel.R.layout.activity_webview_tbs_head);
      sKeys.put("layout/dialog_agreement_0", com.zenvaro.dalbevel.R.layout.dialog_agreement);
      sKeys.put("layout/dialog_app_banner_0", com.zenvaro.dalbevel.R.layout.dialog_app_banner);
      sKeys.put("layout/dialog_apply_first_date_0", com.zenvaro.dalbevel.R.layout.dialog_apply_first_date);
      sKeys.put("layout/dialog_area_0", com.zenvaro.dalbevel.R.layout.dialog_area);
      sKeys.put("layout/dialog_ask_sketch_0", com.zenvaro.dalbevel.R.layout.dialog_ask_sketch);
      sKeys.put("layout/dialog_ask_sketch_input_0", com.zenvaro.dalbevel.R.layout.dialog_ask_sketch_input);
      sKeys.put("layout/dialog_change_offline_0", com.zenvaro.dalbevel.R.layout.dialog_change_offline);
      sKeys.put("layout/dialog_course_level_0", com.zenvaro.dalbevel.R.layout.dialog_course_level);
      sKeys.put("layout/dialog_download_guide_0", com.zenvaro.dalbevel.R.layout.dialog_download_guide);
      sKeys.put("layout/dialog_enroll_year_0", com.zenvaro.dalbevel.R.layout.dialog_enroll_year);
      sKeys.put("layout/dialog_gift_course_0", com.zenvaro.dalbevel.R.layout.dialog_gift_course);
      sKeys.put("layout/dialog_hd_ask_sketch_0", com.zenvaro.dalbevel.R.layout.dialog_hd_ask_sketch);
      sKeys.put("layout/dialog_input_guide_0", com.zenvaro.dalbevel.R.layout.dialog_input_guide);
      sKeys.put("layout/dialog_next_lesson_0", com.zenvaro.dalbevel.R.layout.dialog_next_lesson);
      sKeys.put("layout/dialog_normal_0", com.zenvaro.dalbevel.R.layout.dialog_normal);
      sKeys.put("layout/dialog_notion_apply_0", com.zenvaro.dalbevel.R.layout.dialog_notion_apply);
      sKeys.put("layout/dialog_notion_apply_choice_0", com.zenvaro.dalbevel.R.layout.dialog_notion_apply_choice);
      sKeys.put("layout/dialog_offline_tip_0", com.zenvaro.dalbevel.R.layout.dialog_offline_tip);
      sKeys.put("layout/dialog_plan_case_0", com.zenvaro.dalbevel.R.layout.dialog_plan_case);
      sKeys.put("layout/dialog_plan_first_traning_0", com.zenvaro.dalbevel.R.layout.dialog_plan_first_traning);
      sKeys.put("layout/dialog_plan_give_up_0", com.zenvaro.dalbevel.R.layout.dialog_plan_give_up);
      sKeys.put("layout/dialog_plan_level_0", com.zenvaro.dalbevel.R.layout.dialog_plan_level);
      sKeys.put("layout/dialog_receive_jdl_0", com.zenvaro.dalbevel.R.layout.dialog_receive_jdl);
      sKeys.put("layout/dialog_school_0", com.zenvaro.dalbevel.R.layout.dialog_school);
      sKeys.put("layout/dialog_screen_mirror_0", com.zenvaro.dalbevel.R.layout.dialog_screen_mirror);
      sKeys.put("layout/dialog_select_content_0", com.zenvaro.dalbevel.R.layout.dialog_select_content);
      sKeys.put("layout/dialog_share_0", com.zenvaro.dalbevel.R.layout.dialog_share);
      sKeys.put("layout/dialog_share_handouts_0", com.zenvaro.dalbevel.R.layout.dialog_share_handouts);
      sKeys.put("layout/dialog_show_jdl_detail_0", com.zenvaro.dalbevel.R.layout.dialog_show_jdl_detail);
      sKeys.put("layout/dialog_sign_in_0", com.zenvaro.dalbevel.R.layout.dialog_sign_in);
      sKeys.put("layout/dialog_storage_0", com.zenvaro.dalbevel.R.layout.dialog_storage);
      sKeys.put("layout/dialog_update_0", com.zenvaro.dalbevel.R.layout.dialog_update);
      sKeys.put("layout/fragment_course_0", com.zenvaro.dalbevel.R.layout.fragment_course);
      sKeys.put("layout/fragment_course_free_0", com.zenvaro.dalbevel.R.layout.fragment_course_free);
      sKeys.put("layout/fragment_hd_player_catalog_0", com.zenvaro.dalbevel.R.layout.fragment_hd_player_catalog);
      sKeys.put("layout/fragment_interactive_0", com.zenvaro.dalbevel.R.layout.fragment_interactive);
      sKeys.put("layout/fragment_lesson_0", com.zenvaro.dalbevel.R.layout.fragment_lesson);
      sKeys.put("layout/fragment_live_0", com.zenvaro.dalbevel.R.layout.fragment_live);
      sKeys.put("layout/fragment_me_0", com.zenvaro.dalbevel.R.layout.fragment_me);
      sKeys.put("layout/fragment_my_question_0", com.zenvaro.dalbevel.R.layout.fragment_my_question);
      sKeys.put("layout/fragment_plan_0", com.zenvaro.dalbevel.R.layout.fragment_plan);
      sKeys.put("layout/fragment_segment_0", com.zenvaro.dalbevel.R.layout.fragment_segment);
      sKeys.put("layout/fragment_store_0", com.zenvaro.dalbevel.R.layout.fragment_store);
      sKeys.put("layout/fragment_wrong_book_0", com.zenvaro.dalbevel.R.layout.fragment_wrong_book);
      sKeys.put("layout/hd_example_layout_0", com.zenvaro.dalbevel.R.layout.hd_example_layout);
      sKeys.put("layout/hd_item_catalog_0", com.zenvaro.dalbevel.R.layout.hd_item_catalog);
      sKeys.put("layout/hd_level_catalog_0", com.zenvaro.dalbevel.R.layout.hd_level_catalog);
      sKeys.put("layout/hd_video_state_layout_0", com.zenvaro.dalbevel.R.layout.hd_video_state_layout);
      sKeys.put("layout/hd_video_tcp_loading_layout_0", com.zenvaro.dalbevel.R.layout.hd_video_tcp_loading_layout);
      sKeys.put("layout/item_apple_info_dividing_line_0", com.zenvaro.dalbevel.R.layout.item_apple_info_dividing_line);
      sKeys.put("layout/item_apply_first_date_0", com.zenvaro.dalbevel.R.layout.item_apply_first_date);
      sKeys.put("layout/item_apply_first_learn_0", com.zenvaro.dalbevel.R.layout.item_apply_first_learn);
      sKeys.put("layout/item_apply_info_item_0", com.zenvaro.dalbevel.R.layout.item_apply_info_item);
      sKeys.put("layout/item_apply_info_title_0", com.zenvaro.dalbevel.R.layout.item_apply_info_title);
      sKeys.put("layout/item_apply_level_info_item_0", com.zenvaro.dalbevel.R.layout.item_apply_level_info_item);
      sKeys.put("layout/item_apply_subject_0", com.zenvaro.dalbevel.R.layout.item_apply_subject);
      sKeys.put("layout/item_apply_title_0", com.zenvaro.dalbevel.R.layout.item_apply_title);
      sKeys.put("layout/item_area_0", com.zenvaro.dalbevel.R.layout.item_area);
      sKeys.put("layout/item_ask_0", com.zenvaro.dalbevel.R.layout.item_ask);
      sKeys.put("layout/item_catalog_child_0", com.zenvaro.dalbevel.R.layout.item_catalog_child);
      sKeys.put("layout/item_catalog_layout_0", com.zenvaro.dalbevel.R.layout.item_catalog_layout);
      sKeys.put("layout/item_catalog_parent_0", com.zenvaro.dalbevel.R.layout.item_catalog_parent);
      sKeys.put("layout/item_change_study_content_0", com.zenvaro.dalbevel.R.layout.item_change_study_content);
      sKeys.put("layout/item_course_0", com.zenvaro.dalbevel.R.layout.item_course);
      sKeys.put("layout/item_course_filter_0", com.zenvaro.dalbevel.R.layout.item_course_filter);
      sKeys.put("layout/item_course_info_footer_0", com.zenvaro.dalbevel.R.layout.item_course_info_footer);
      sKeys.put("layout/item_course_info_header_0", com.zenvaro.dalbevel.R.layout.item_course_info_header);
      sKeys.put("layout/item_course_intro_level_0", com.zenvaro.dalbevel.R.layout.item_course_intro_level);
      sKeys.put("layout/item_course_intro_teacher_0", com.zenvaro.dalbevel.R.layout.item_course_intro_teacher);
      sKeys.put("layout/item_course_lesson_0", com.zenvaro.dalbevel.R.layout.item_course_lesson);
      sKeys.put("layout/item_course_level_0", com.zenvaro.dalbevel.R.layout.item_course_level);
      sKeys.put("layout/item_course_scan_result_0", com.zenvaro.dalbevel.R.layout.item_course_scan_result);
      sKeys.put("layout/item_download_course_0", com.zenvaro.dalbevel.R.layout.item_download_course);
      sKeys.put("layout/item_download_done_0", com.zenvaro.dalbevel.R.layout.item_download_done);
      sKeys.put("layout/item_download_ed_0", com.zenvaro.dalbevel.R.layout.item_download_ed);
      sKeys.put("layout/item_download_edit_0", com.zenvaro.dalbevel.R.layout.item_download_edit);
      sKeys.put("layout/item_download_head_0", com.zenvaro.dalbevel.R.layout.item_download_head);
      sKeys.put("layout/item_download_ing_0", com.zenvaro.dalbevel.R.layout.item_download_ing);
      sKeys.put("layout/item_download_lesson_0", com.zenvaro.dalbevel.R.layout.item_download_lesson);
      sKeys.put("layout/item_handouts_0", com.zenvaro.dalbevel.R.layout.item_handouts);
      sKeys.put("layout/item_hd_level_0", com.zenvaro.dalbevel.R.layout.item_hd_level);
      sKeys.put("layout/item_interactive_0", com.zenvaro.dalbevel.R.layout.item_interactive);
      sKeys.put("layout/item_latest_listen_0", com.zenvaro.dalbevel.R.layout.item_latest_listen);
      sKeys.put("layout/item_level_catalog_0", com.zenvaro.dalbevel.R.layout.item_level_catalog);
      sKeys.put("layout/item_plan_case_0", com.zenvaro.dalbevel.R.layout.item_plan_case);
      sKeys.put("layout/item_plan_first_training_0", com.zenvaro.dalbevel.R.layout.item_plan_first_training);
      sKeys.put("layout/item_plan_group_title_0", com.zenvaro.dalbevel.R.layout.item_plan_group_title);
      sKeys.put("layout/item_plan_level_0", com.zenvaro.dalbevel.R.layout.item_plan_level);
      sKeys.put("layout/item_plan_list_0", com.zenvaro.dalbevel.R.layout.item_plan_list);
      sKeys.put("layout/item_plan_list_level_0", com.zenvaro.dalbevel.R.layout.item_plan_list_level);
      sKeys.put("layout/item_plan_paper_list_0", com.zenvaro.dalbevel.R.layout.item_plan_paper_list);
      sKeys.put("layout/item_plan_ranking_list_0", com.zenvaro.dalbevel.R.layout.item_plan_ranking_list);
      sKeys.put("layout/item_plan_teacher_0", com.zenvaro.dalbevel.R.layout.item_plan_teacher);
      sKeys.put("layout/item_plan_teacher_empty_0", com.zenvaro.dalbevel.R.layout.item_plan_teacher_empty);
      sKeys.put("layout/item_plan_test_0", com.zenvaro.dalbevel.R.layout.item_plan_test);
      sKeys.put("layout/item_plan_top_tips_0", com.zenvaro.dalbevel.R.layout.item_plan_top_tips);
      sKeys.put("layout/item_plan_training_list_0", com.zenvaro.dalbevel.R.layout.item_plan_training_list);
      sKeys.put("layout/item_play_catalog_0", com.zenvaro.dalbevel.R.layout.item_play_catalog);
      sKeys.put("layout/item_play_speed_0", com.zenvaro.dalbevel.R.layout.item_play_speed);
      sKeys.put("layout/item_screen_mirror_0", com.zenvaro.dalbevel.R.layout.item_screen_mirror);
      sKeys.put("layout/item_segment_child_0", com.zenvaro.dalbevel.R.layout.item_segment_child);
      sKeys.put("layout/item_segment_middle_0", com.zenvaro.dalbevel.R.layout.item_segment_middle);
      sKeys.put("layout/item_segment_parent_0", com.zenvaro.dalbevel.R.layout.item_segment_parent);
      sKeys.put("layout/item_select_0", com.zenvaro.dalbevel.R.layout.item_select);
      sKeys.put("layout/item_select_title_0", com.zenvaro.dalbevel.R.layout.item_select_title);
      sKeys.put("layout/item_top_course_0", com.zenvaro.dalbevel.R.layout.item_top_course);
      sKeys.put("layout/item_user_center_grid_0", com.zenvaro.dalbevel.R.layout.item_user_center_grid);
      sKeys.put("layout/item_user_center_space_0", com.zenvaro.dalbevel.R.layout.item_user_center_space);
      sKeys.put("layout/item_user_center_title_0", com.zenvaro.dalbevel.R.layout.item_user_center_title);
      sKeys.put("layout/item_video_teacher_head_0", com.zenvaro.dalbevel.R.layout.item_video_teacher_head);
      sKeys.put("layout/layout_course_tab_0", com.zenvaro.dalbevel.R.layout.layout_course_tab);
      sKeys.put("layout/layout_hd_play_right_menu_0", com.zenvaro.dalbevel.R.layout.layout_hd_play_right_menu);
      sKeys.put("layout/layout_head_0", com.zenvaro.dalbevel.R.layout.layout_head);
      sKeys.put("layout/layout_not_support_0", com.zenvaro.dalbevel.R.layout.layout_not_support);
      sKeys.put("layout/layout_plan_buy_item_0", com.zenvaro.dalbevel.R.layout.layout_plan_buy_item);
      sKeys.put("layout/layout_plan_buy_list_header_0", com.zenvaro.dalbevel.R.layout.layout_plan_buy_list_header);
      sKeys.put("layout/layout_plan_introduce_0", com.zenvaro.dalbevel.R.layout.layout_plan_introduce);
      sKeys.put("layout/layout_plan_jdl_tip_0", com.zenvaro.dalbevel.R.layout.layout_plan_jdl_tip);
      sKeys.put("layout/layout_plan_list_header1_0", com.zenvaro.dalbevel.R.layout.layout_plan_list_header1);
      sKeys.put("layout/layout_plan_list_header2_0", com.zenvaro.dalbevel.R.layout.layout_plan_list_header2);
      sKeys.put("layout/layout_plan_need_buy_0", com.zenvaro.dalbevel.R.layout.layout_plan_need_buy);
      sKeys.put("layout/layout_plan_popup_menu_0", com.zenvaro.dalbevel.R.layout.layout_plan_popup_menu);
      sKeys.put("layout/layout_popup_height_light_0", com.zenvaro.dalbevel.R.layout.layout_popup_height_light);
      sKeys.put("layout/layout_popup_menu_0", com.zenvaro.dalbevel.R.layout.layout_popup_menu);
      sKeys.put("layout/layout_view_state_error_0", com.zenvaro.dalbevel.R.layout.layout_view_state_error);
      sKeys.put("layout/plan_level_foot_btn_0", com.zenvaro.dalbevel.R.layout.plan_level_foot_btn);
      sKeys.put("layout/skeleton_hd_right_menu_0", com.zenvaro.dalbevel.R.layout.skeleton_hd_right_menu);
      sKeys.put("layout/state_recyclerview_0", com.zenvaro.dalbevel.R.layout.state_recyclerview);
      sKeys.put("layout/view_catalog_layout_0", com.zenvaro.dalbevel.R.layout.view_catalog_layout);
      sKeys.put("layout/view_free_course_guide_0", com.zenvaro.dalbevel.R.layout.view_free_course_guide);
      sKeys.put("layout/view_guide_catalog_0", com.zenvaro.dalbevel.R.layout.view_guide_catalog);
      sKeys.put("layout/view_guide_control_0", com.zenvaro.dalbevel.R.layout.view_guide_control);
      sKeys.put("layout/view_guide_projection_0", com.zenvaro.dalbevel.R.layout.view_guide_projection);
      sKeys.put("layout/view_hd_interaction_0", com.zenvaro.dalbevel.R.layout.view_hd_interaction);
      sKeys.put("layout/view_hd_speed_play_0", com.zenvaro.dalbevel.R.layout.view_hd_speed_play);
      sKeys.put("layout/view_hd_video_control_0", com.zenvaro.dalbevel.R.layout.view_hd_video_control);
      sKeys.put("layout/view_level_guide_0", com.zenvaro.dalbevel.R.layout.view_level_guide);
      sKeys.put("layout/view_office_0", com.zenvaro.dalbevel.R.layout.view_office);
      sKeys.put("layout/view_office_stub_0", com.zenvaro.dalbevel.R.layout.view_office_stub);
      sKeys.put("layout/view_plan_success_0", com.zenvaro.dalbevel.R.layout.view_plan_success);
      sKeys.put("layout/view_video_ask_0", com.zenvaro.dalbevel.R.layout.view_video_ask);
      sKeys.put("layout/view_video_ask_stub_0", com.zenvaro.dalbevel.R.layout.view_video_ask_stub);
      sKeys.put("layout/view_video_control_0", com.zenvaro.dalbevel.R.layout.view_video_control);
      sKeys.put("layout/view_video_example_0", com.zenvaro.dalbevel.R.layout.view_video_example);
      sKeys.put("layout/view_video_indicator_0", com.zenvaro.dalbevel.R.layout.view_video_indicator);
      sKeys.put("layout/view_video_interactive_0", com.zenvaro.dalbevel.R.layout.view_video_interactive);
      sKeys.put("layout/view_video_interactive_stub_0", com.zenvaro.dalbevel.R.layout.view_video_interactive_stub);
      sKeys.put("layout/view_video_intraction_0", com.zenvaro.dalbevel.R.layout.view_video_intraction);
      sKeys.put("layout/view_video_paper_stub_0", com.zenvaro.dalbevel.R.layout.view_video_paper_stub);
      sKeys.put("layout/view_video_teacher_0", com.zenvaro.dalbevel.R.layout.view_video_teacher);
    }
  }
}
