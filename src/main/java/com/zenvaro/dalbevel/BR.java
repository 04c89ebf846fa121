/*
 * Gives each bindable variable and property name a fixed int id. The data binding classes compare
 * these ids in setVariable and pass them to notifyPropertyChanged, so a name reaches its setter
 * only through its number. Every field is a static final int constant, which javac copies into
 * each class that reads it, so a changed value takes effect only where those classes are compiled
 * again. The ids run from 0 to 164 with no gap or repeat, each range sorted by name. Two names
 * sharing a number would send one variable's value to the other's setter.
 */
package com.zenvaro.dalbevel;

/**
 * Ids of the binding variables. 0 to 107 are the ids the binding classes and the mapper's
 * InnerBrLookup use; the ids after them name the variables of the binding classes written later.
 */
public class BR {
  /**
   * In androidx data binding, property id 0 stands for every property at once: a listener told of
   * a change to _all treats all bound values as changed. No variable may take this id.
   */
  public static final int _all = 0;

  public static final int DeviceUtils = 1;

  public static final int appBanner = 2;

  public static final int areaName = 3;

  public static final int bannerImage = 4;

  public static final int btnColor = 5;

  public static final int canAsk = 6;

  public static final int canNotBuy = 7;

  public static final int cancel = 8;

  public static final int cardBg = 9;

  public static final int chatFragment = 10;

  public static final int checkSignIn = 11;

  public static final int checkUnique = 12;

  /**
   * onClick and onclick differ only in case, yet they are separate ids, 57 and 58. A binding that
   * matches one in setVariable returns false for the other, so a variable name in a layout must
   * match its spelling exactly.
   */
  public static final int choice = 13;

  public static final int content = 14;

  public static final int course = 15;

  public static final int coursePlanRanking = 16;

  public static final int curLevel = 17;

  public static final int defStartTime = 18;

  public static final int dialogInfo = 19;

  public static final int downloadItem = 20;

  public static final int editMode = 21;

  public static final int enable = 22;

  public static final int eraserIndex = 23;

  public static final int errorFragment = 24;

  public static final int errorModel = 25;

  public static final int filterEntity = 26;

  public static final int fullScreen = 27;

  public static final int futureUse = 28;

  public static final int handsupViewModel = 29;

  public static final int hideShare = 30;

  public static final int indexText = 31;

  public static final int infoName = 32;

  public static final int isActiveClass = 33;

  public static final int isBox = 34;

  public static final int isFullScreen = 35;

  public static final int isGiveUp = 36;

  /**
   * viewModel (105), viewmodel (106) and vm (163) are three distinct ids.
   * AbstractDownloadBinding's setViewModel and AbstractDownloadManageBinding's setVm take the same
   * DownloadViewModel type under different names.
   */
  public static final int isJdBox = 37;

  public static final int isNeedPerfect = 38;

  public static final int isShowRightIv = 39;

  public static final int item = 40;

  public static final int lastChoiceItem = 41;

  public static final int leftBtnColor = 42;

  public static final int leftBtnText = 43;

  public static final int leftTextSize = 44;

  public static final int lesson = 45;

  public static final int level = 46;

  public static final int levelBean = 47;

  public static final int levelName = 48;

  public static final int levelScore = 49;

  public static final int maxNum = 50;

  public static final int message = 51;

  public static final int messageColor = 52;

  public static final int messageSize = 53;

  public static final int needPayArea = 54;

  public static final int neverShow = 55;

  public static final int nowMoneyStr = 56;

  public static final int onClick = 57;

  public static final int onclick = 58;

  public static final int orMoneyStr = 59;

  public static final int paintColor = 60;

  public static final int paintColorIndex = 61;

  public static final int paintType = 62;

  public static final int planCase = 63;

  public static final int planCourse = 64;

  public static final int planExamHistory = 65;

  public static final int playLesson = 66;

  public static final int pptviewmodel = 67;

  public static final int rightBtnColor = 68;

  public static final int rightBtnText = 69;

  public static final int rightTextSize = 70;

  public static final int season1 = 71;

  public static final int season2 = 72;

  public static final int section = 73;

  public static final int selectArea = 74;

  public static final int selectInfo = 75;

  public static final int selectItem = 76;

  public static final int selectList = 77;

  public static final int selectStudyLevel = 78;

  public static final int selectTrainingBean = 79;

  public static final int selectedChoice = 80;

  public static final int selectedItem = 81;

  public static final int selectedSubject = 82;

  public static final int shadowColor = 83;

  public static final int showPaintType = 84;

  public static final int showSearch = 85;

  public static final int showSketchOptions = 86;

  public static final int showTips = 87;

  public static final int showTop = 88;

  public static final int signInBeanLiveData = 89;

  public static final int sketchMode = 90;

  public static final int speed = 91;

  public static final int startTime = 92;

  public static final int studyLevel = 93;

  public static final int subjectInfoList = 94;

  public static final int teacher = 95;

  public static final int text = 96;

  public static final int timeStr = 97;

  public static final int title = 98;

  public static final int titleColor = 99;

  public static final int titleName = 100;

  public static final int titleSize = 101;

  public static final int trainingBean = 102;

  public static final int user = 103;

  public static final int view = 104;

  public static final int viewModel = 105;

  public static final int viewmodel = 106;

  public static final int whiteTitleBar = 107;

  /**
   * From here to 164 the names sort alphabetically again, starting at adapterTitle. A new name
   * goes after 164, so that no existing id shifts under classes that have already copied its
   * value.
   */
  public static final int adapterTitle = 108;

  public static final int askLayout = 109;

  public static final int author = 110;

  public static final int banner = 111;

  public static final int bufferProgress = 112;

  public static final int checked = 113;

  public static final int choiceField = 114;

  public static final int clickHandler = 115;

  /**
   * ActionTextBindingImpl matches 116 in setVariable and sends it to notifyPropertyChanged when
   * its click listener is set. There, setVariable(116, listener) returns true, while
   * clickHandler's 115 returns false.
   */
  public static final int clickListener = 116;

  public static final int controlVisible = 117;

  public static final int coursePlan = 118;

  public static final int coverUrl = 119;

  public static final int currentProgress = 120;

  public static final int date = 121;

  public static final int downloadLesson = 122;

  public static final int duration = 123;

  public static final int enabled = 124;

  public static final int expanded = 125;

  public static final int favorite = 126;

  public static final int filter = 127;

  public static final int filterField = 128;

  public static final int flag = 129;

  public static final int free = 130;

  public static final int history = 131;

  public static final int info = 132;

  public static final int levelField = 133;

  public static final int levelList = 134;

  public static final int loading = 135;

  public static final int maxProgress = 136;

  public static final int name = 137;

  public static final int observableField = 138;

  public static final int observableSection = 139;

  public static final int pageIndex = 140;

  public static final int playCount = 141;

  public static final int playerState = 142;

  public static final int playerStateField = 143;

  public static final int position = 144;

  public static final int ranking = 145;

  public static final int sectionField = 146;

  public static final int selected = 147;

  public static final int selectedService = 148;

  public static final int selectedState = 149;

  public static final int serviceInfo = 150;

  public static final int showControls = 151;

  public static final int speedIndex = 152;

  public static final int state = 153;

  public static final int subjectApplyInfo = 154;

  public static final int subjectApplyInfoList = 155;

  public static final int subtitle = 156;

  public static final int subtitleValue = 157;

  public static final int textObservable = 158;

  public static final int titleValue = 159;

  public static final int training = 160;

  public static final int trainingField = 161;

  public static final int url = 162;

  public static final int vm = 163;

  /**
   * volumeLevel holds the highest id, so the next new id would be 165.
   */
  public static final int volumeLevel = 164;
}
