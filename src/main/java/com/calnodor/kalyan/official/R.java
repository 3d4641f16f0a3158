package com.calnodor.kalyan.official;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int AccentDark = 0x7f050000;

    public static int a2 = 0x7f050001;

    public static int accent = 0x7f05001b;

    public static int back = 0x7f050020;

    public static int background = 0x7f050021;

    public static int black = 0x7f050026;

    public static int block_mark = 0x7f050027;

    public static int button_text = 0x7f050030;

    public static int colorAccent = 0x7f050037;

    public static int colorPrimary = 0x7f050038;

    public static int colorPrimaryMed = 0x7f050039;

    public static int colorPrimaryULight = 0x7f05003a;

    public static int cream = 0x7f050046;

    public static int deposit_text = 0x7f050047;

    public static int font = 0x7f050074;

    public static int gold_dark = 0x7f050077;

    public static int gold_light = 0x7f050078;

    public static int gold_mid = 0x7f050079;

    public static int gold_text = 0x7f05007a;

    public static int gray = 0x7f05007b;

    public static int green = 0x7f05007c;

    public static int light_gray = 0x7f05007f;

    public static int lightfont = 0x7f050080;

    public static int material_drawer_dark_background = 0x7f050238;

    public static int md_black_1000 = 0x7f0502d6;

    public static int md_green_100 = 0x7f0502d7;

    public static int md_green_200 = 0x7f0502d8;

    public static int md_green_300 = 0x7f0502d9;

    public static int md_green_400 = 0x7f0502da;

    public static int md_green_50 = 0x7f0502db;

    public static int md_green_500 = 0x7f0502dc;

    public static int md_green_600 = 0x7f0502dd;

    public static int md_green_700 = 0x7f0502de;

    public static int md_green_800 = 0x7f0502df;

    public static int md_green_900 = 0x7f0502e0;

    public static int md_light_green_500 = 0x7f0502e1;

    public static int md_red_600 = 0x7f0502e2;

    public static int md_red_700 = 0x7f0502e3;

    public static int md_red_A100 = 0x7f0502e4;

    public static int md_red_A200 = 0x7f0502e5;

    public static int md_red_A400 = 0x7f0502e6;

    public static int md_red_A700 = 0x7f0502e7;

    public static int md_white_1000 = 0x7f0502e8;

    public static int nav_color = 0x7f050320;

    public static int nav_tint = 0x7f050321;

    public static int primary = 0x7f050324;

    public static int primary_dark = 0x7f050325;

    public static int primary_light = 0x7f050328;

    public static int ultralight = 0x7f05033d;

    public static int white = 0x7f050340;
  }

  public static final class drawable {
    private drawable() {}

    public static int add_money_big = 0x7f070078;

    public static int back = 0x7f07007b;

    public static int banner1 = 0x7f07007c;

    public static int bell = 0x7f07007d;

    public static int bg_gradient = 0x7f07007e;

    public static int black_button = 0x7f07007f;

    public static int btn_gold_gradient = 0x7f070084;

    public static int btn_gold_outline = 0x7f070085;

    public static int button = 0x7f07008a;

    public static int calendar = 0x7f07008b;

    public static int calendar_color = 0x7f07008c;

    public static int call_figma = 0x7f07008d;

    public static int call_icnon = 0x7f07008e;

    public static int chart_home_icon = 0x7f07008f;

    public static int chart_icon = 0x7f070090;

    public static int chart_new = 0x7f070091;

    public static int check = 0x7f070092;

    public static int circle_gold = 0x7f070093;

    public static int contact = 0x7f0700a7;

    public static int eclips = 0x7f0700ad;

    public static int edittext = 0x7f0700ae;

    public static int edittext2 = 0x7f0700af;

    public static int gali_big2 = 0x7f0700b0;

    public static int gold_bg = 0x7f0700b1;

    public static int gold_edittext = 0x7f0700b2;

    public static int googlepay = 0x7f0700b5;

    public static int grad_button = 0x7f0700b6;

    public static int hgame = 0x7f0700b7;

    public static int history_home_icon = 0x7f0700b8;

    public static int home_button_bg = 0x7f0700b9;

    public static int house = 0x7f0700ba;

    public static int ic_bank = 0x7f0700bc;

    public static int ic_doublepana = 0x7f0700c5;

    public static int ic_dp = 0x7f0700c6;

    public static int ic_dpmotor = 0x7f0700c7;

    public static int ic_eye_off = 0x7f0700c8;

    public static int ic_fullsangam = 0x7f0700c9;

    public static int ic_halfsangam = 0x7f0700ca;

    public static int ic_jodidigits = 0x7f0700cb;

    public static int ic_language = 0x7f0700cd;

    public static int ic_launcher_background = 0x7f0700ce;

    public static int ic_launcher_foreground = 0x7f0700cf;

    public static int ic_lsingledigits = 0x7f0700d0;

    public static int ic_oddeven = 0x7f0700d8;

    public static int ic_password = 0x7f0700d9;

    public static int ic_person = 0x7f0700da;

    public static int ic_phone = 0x7f0700db;

    public static int ic_redbracket = 0x7f0700dc;

    public static int ic_refresh = 0x7f0700dd;

    public static int ic_rsingledigits = 0x7f0700de;

    public static int ic_singledigits = 0x7f0700e0;

    public static int ic_singlepana = 0x7f0700e1;

    public static int ic_sp = 0x7f0700e2;

    public static int ic_spdptp = 0x7f0700e3;

    public static int ic_spmotor = 0x7f0700e4;

    public static int ic_triplepana = 0x7f0700e5;

    public static int im_addfunds = 0x7f0700e6;

    public static int im_withdrawfunds = 0x7f0700e7;

    public static int login_button = 0x7f0700e8;

    public static int logo = 0x7f0700e9;

    public static int logo1 = 0x7f0700ea;

    public static int logo_gradient_border = 0x7f0700eb;

    public static int logout = 0x7f0700ec;

    public static int market_close = 0x7f0700f8;

    public static int market_open = 0x7f0700f9;

    public static int marquee_background = 0x7f0700fa;

    public static int notification = 0x7f07012b;

    public static int otherspay = 0x7f070139;

    public static int paytm = 0x7f07013a;

    public static int phone_pe = 0x7f07013b;

    public static int play_button = 0x7f07013c;

    public static int profile = 0x7f07013d;

    public static int rgame = 0x7f07013e;

    public static int round_btn = 0x7f07013f;

    public static int rounded_amount_btn = 0x7f070140;

    public static int share = 0x7f070141;

    public static int small_round_black_button_border2 = 0x7f070142;

    public static int some_dot = 0x7f070143;

    public static int some_dot_white = 0x7f070144;

    public static int starline_big11 = 0x7f070145;

    public static int stars = 0x7f070146;

    public static int status_loss_bg = 0x7f070147;

    public static int status_pending_bg = 0x7f070148;

    public static int status_win_bg = 0x7f070149;

    public static int telegram_home = 0x7f07014a;

    public static int three_dot = 0x7f07014c;

    public static int thumb_selector = 0x7f07014d;

    public static int track_selector = 0x7f070150;

    public static int transfer_coin = 0x7f070151;

    public static int wallet = 0x7f070152;

    public static int wallet_figma = 0x7f070153;

    public static int wallet_icon = 0x7f070154;

    public static int wallet_out = 0x7f070155;

    public static int whatsapp = 0x7f070156;

    public static int whatsapp_big = 0x7f070157;

    public static int white_button = 0x7f070158;

    public static int withdraw_big = 0x7f070159;
  }

  public static final class font {
    private font() {}

    public static int poppins_bold = 0x7f080000;

    public static int poppins_regular = 0x7f080001;

    public static int poppins_semibold = 0x7f080002;
  }

  public static final class id {
    private id() {}

    public static int Back = 0x7f090003;

    public static int ac = 0x7f09000f;

    public static int acno = 0x7f090032;

    public static int add = 0x7f090046;

    public static int add_money = 0x7f090047;

    public static int add_points = 0x7f090048;

    public static int amount = 0x7f09004f;

    public static int app_name = 0x7f090053;

    public static int back = 0x7f09005b;

    public static int balance = 0x7f09005c;

    public static int balance2 = 0x7f09005d;

    public static int bank_details = 0x7f09005e;

    public static int bidHistory = 0x7f090063;

    public static int bid_history = 0x7f090064;

    public static int bottom_nav = 0x7f090067;

    public static int btn1000 = 0x7f090069;

    public static int btn10000 = 0x7f09006a;

    public static int btn1250 = 0x7f09006b;

    public static int btn1500 = 0x7f09006c;

    public static int btn2000 = 0x7f09006d;

    public static int btn500 = 0x7f09006e;

    public static int btn5000 = 0x7f09006f;

    public static int btn750 = 0x7f090070;

    public static int btnSendOtp = 0x7f090071;

    public static int btnSubmit = 0x7f090072;

    public static int btnVerifyAndReset = 0x7f090073;

    public static int btn_even = 0x7f090074;

    public static int btn_later = 0x7f090075;

    public static int btn_odd = 0x7f090076;

    public static int btn_refresh = 0x7f090077;

    public static int btn_update = 0x7f090078;

    public static int call_figma = 0x7f09007a;

    public static int chart = 0x7f090083;

    public static int chart2 = 0x7f090084;

    public static int chart_close = 0x7f090085;

    public static int chart_date = 0x7f090086;

    public static int chart_jodi = 0x7f090087;

    public static int chart_label = 0x7f090088;

    public static int chart_layout = 0x7f090089;

    public static int chart_open = 0x7f09008a;

    public static int chart_recycler = 0x7f09008b;

    public static int close_dialog = 0x7f090094;

    public static int close_game = 0x7f090095;

    public static int close_time = 0x7f090096;

    public static int coin = 0x7f090097;

    public static int confirm = 0x7f09009b;

    public static int create = 0x7f0900a6;

    public static int date = 0x7f0900ab;

    public static int deposit = 0x7f0900b2;

    public static int digit = 0x7f0900b9;

    public static int digit_header = 0x7f0900ba;

    public static int digit_recycler = 0x7f0900bb;

    public static int digits_display = 0x7f0900bc;

    public static int double_panna = 0x7f0900c3;

    public static int doublegame = 0x7f0900c4;

    public static int doublepatti = 0x7f0900c5;

    public static int download_layout = 0x7f0900c6;

    public static int download_percent = 0x7f0900c7;

    public static int download_progress = 0x7f0900c8;

    public static int download_size = 0x7f0900c9;

    public static int dp = 0x7f0900ca;

    public static int dp_motor = 0x7f0900cb;

    public static int drawer = 0x7f0900d2;

    public static int email = 0x7f0900db;

    public static int etAmount = 0x7f0900e1;

    public static int etMobile = 0x7f0900e2;

    public static int etNewPassword = 0x7f0900e3;

    public static int etNumber = 0x7f0900e4;

    public static int etOtp = 0x7f0900e5;

    public static int first = 0x7f0900ee;

    public static int firstitle = 0x7f0900ef;

    public static int forgot = 0x7f0900f9;

    public static int form = 0x7f0900fa;

    public static int fullsangam = 0x7f0900fc;

    public static int gameType = 0x7f0900fe;

    public static int game_history = 0x7f0900ff;

    public static int gpay = 0x7f090103;

    public static int halfsangam = 0x7f090108;

    public static int header = 0x7f090109;

    public static int history = 0x7f09010f;

    public static int holder = 0x7f090110;

    public static int icon_bid = 0x7f090115;

    public static int icon_deposit = 0x7f090116;

    public static int icon_transaction = 0x7f090119;

    public static int icon_winning = 0x7f09011a;

    public static int icon_withdraw = 0x7f09011b;

    public static int icondeposit = 0x7f09011c;

    public static int ifsc = 0x7f09011e;

    public static int img_status = 0x7f090122;

    public static int ivNoticeIcon = 0x7f09012b;

    public static int jodi = 0x7f09012c;

    public static int lang_en = 0x7f090130;

    public static int lang_hi = 0x7f090131;

    public static int lang_ta = 0x7f090132;

    public static int lang_te = 0x7f090133;

    public static int layout = 0x7f090134;

    public static int loading_gif = 0x7f09013e;

    public static int loading_message = 0x7f09013f;

    public static int logo = 0x7f090140;

    public static int logo_img = 0x7f090141;

    public static int logout = 0x7f090142;

    public static int marketName = 0x7f090144;

    public static int market_icon = 0x7f090145;

    public static int market_name = 0x7f090146;

    public static int market_name_title = 0x7f090147;

    public static int mobile = 0x7f090163;

    public static int mode = 0x7f090164;

    public static int myImageView = 0x7f090184;

    public static int name = 0x7f090185;

    public static int navView = 0x7f090186;

    public static int nav_all_bids = 0x7f090187;

    public static int nav_change_lang = 0x7f090188;

    public static int nav_game_rate = 0x7f090189;

    public static int nav_home = 0x7f09018a;

    public static int nav_notice = 0x7f09018b;

    public static int nav_rate_us = 0x7f09018c;

    public static int nav_share = 0x7f09018d;

    public static int nav_support = 0x7f09018e;

    public static int nav_support1 = 0x7f09018f;

    public static int nav_wallet = 0x7f090190;

    public static int noDataText = 0x7f090199;

    public static int not_icon = 0x7f09019d;

    public static int not_view = 0x7f09019e;

    public static int number = 0x7f0901a2;

    public static int odd_even = 0x7f0901a3;

    public static int odd_even_container = 0x7f0901a4;

    public static int open_game = 0x7f0901a7;

    public static int open_time = 0x7f0901b6;

    public static int otp2 = 0x7f0901b7;

    public static int otpSection = 0x7f0901b8;

    public static int password = 0x7f0901c1;

    public static int payment_details = 0x7f0901c5;

    public static int payment_method = 0x7f0901c6;

    public static int paytm = 0x7f0901c7;

    public static int phonepe = 0x7f0901ca;

    public static int placeholder_layout = 0x7f0901cc;

    public static int playStatus = 0x7f0901cd;

    public static int play_delhi = 0x7f0901ce;

    public static int play_game = 0x7f0901cf;

    public static int play_image = 0x7f0901d0;

    public static int play_starline = 0x7f0901d1;

    public static int points = 0x7f0901d2;

    public static int profile = 0x7f0901d7;

    public static int progressBar = 0x7f0901d8;

    public static int rateCard = 0x7f0901dc;

    public static int recycler = 0x7f0901df;

    public static int recyclerView = 0x7f0901e0;

    public static int recyclerview = 0x7f0901e1;

    public static int red_bracket = 0x7f0901e2;

    public static int refcode = 0x7f0901e3;

    public static int result = 0x7f0901e5;

    public static int resultHistory = 0x7f0901e6;

    public static int sample_recycler = 0x7f0901ee;

    public static int screenshot_preview = 0x7f0901f4;

    public static int scrollView = 0x7f0901f8;

    public static int second = 0x7f090204;

    public static int secondtitle = 0x7f090205;

    public static int select_image = 0x7f090207;

    public static int session_container = 0x7f09020a;

    public static int single = 0x7f090210;

    public static int single_panna = 0x7f090211;

    public static int singlepatti = 0x7f090212;

    public static int sp = 0x7f090219;

    public static int sp_motor = 0x7f09021a;

    public static int spdptp = 0x7f09021c;

    public static int spdptp_panel = 0x7f09021d;

    public static int status = 0x7f09022e;

    public static int status2 = 0x7f09022f;

    public static int statusIcon = 0x7f090230;

    public static int statusText = 0x7f090231;

    public static int submit = 0x7f090235;

    public static int submit2 = 0x7f090236;

    public static int submit_btn = 0x7f090238;

    public static int swiperefresh = 0x7f090239;

    public static int telegram = 0x7f090248;

    public static int text = 0x7f090249;

    public static int time = 0x7f090259;

    public static int timer = 0x7f09025a;

    public static int timer2 = 0x7f09025b;

    public static int timing = 0x7f09025c;

    public static int title = 0x7f09025d;

    public static int toolbar = 0x7f090261;

    public static int toolbarTitle = 0x7f090262;

    public static int totalamount = 0x7f090265;

    public static int transactionId = 0x7f090267;

    public static int transaction_history = 0x7f090268;

    public static int transaction_recycler = 0x7f090269;

    public static int tripepatti = 0x7f090272;

    public static int triple_panna = 0x7f090273;

    public static int tvBottomNoticeCount = 0x7f090274;

    public static int tvContent = 0x7f090275;

    public static int tvDate = 0x7f090276;

    public static int tvMarketInfo = 0x7f090277;

    public static int tvNoticeCount = 0x7f090278;

    public static int tvTitle = 0x7f090279;

    public static int tvUsername = 0x7f09027a;

    public static int tv_congrats = 0x7f09027b;

    public static int txtNumber = 0x7f09027c;

    public static int type = 0x7f09027d;

    public static int type_container = 0x7f09027e;

    public static int update_desc = 0x7f090283;

    public static int upi_icon = 0x7f090284;

    public static int upi_method_card = 0x7f090285;

    public static int upi_methods_container = 0x7f090286;

    public static int upi_subtitle = 0x7f090287;

    public static int upi_title = 0x7f090288;

    public static int utr_number = 0x7f09028a;

    public static int version_display = 0x7f09028b;

    public static int wallet = 0x7f090293;

    public static int wallet_view = 0x7f090294;

    public static int welcome_text = 0x7f090295;

    public static int whatsapp = 0x7f090296;

    public static int whatsapp_number = 0x7f090297;

    public static int whatsapp_number2 = 0x7f090298;

    public static int whatsapp_reset = 0x7f090299;

    public static int winning_history = 0x7f09029b;

    public static int winning_recycler = 0x7f09029c;

    public static int withdraw = 0x7f09029f;

    public static int withdraw_points = 0x7f0902a0;

    public static int btn_pay_now = 0x7f0902a1;

    public static int btn_download_qr = 0x7f0902a2;

    public static int btn_share_qr = 0x7f0902a3;

    public static int iv_gateway_qr = 0x7f0902a4;

    public static int qr_container_layout = 0x7f0902a5;

    public static int success_layout = 0x7f0902a6;

    public static int tv_adjustment_details = 0x7f0902a7;

    public static int tv_gateway_amount = 0x7f0902a8;

    public static int tv_gateway_status = 0x7f0902a9;

    public static int tv_gateway_timer = 0x7f0902aa;

    public static int tv_success_amount = 0x7f0902ab;
  }

  public static final class layout {
    private layout() {}

    public static int activity_add_bank = 0x7f0c001c;

    public static int activity_chart_history = 0x7f0c001d;

    public static int activity_delhi_games = 0x7f0c001e;

    public static int activity_delhi_markets = 0x7f0c001f;

    public static int activity_deposit = 0x7f0c0020;

    public static int activity_deposit_history = 0x7f0c0021;

    public static int activity_forgetps = 0x7f0c0022;

    public static int activity_fullsangam = 0x7f0c0023;

    public static int activity_gamerate = 0x7f0c0024;

    public static int activity_games = 0x7f0c0025;

    public static int activity_halfsangam = 0x7f0c0026;

    public static int activity_login = 0x7f0c0027;

    public static int activity_main = 0x7f0c0028;

    public static int activity_manual_deposit = 0x7f0c0029;

    public static int activity_market_game = 0x7f0c002a;

    public static int activity_markets2_bet = 0x7f0c002b;

    public static int activity_notice = 0x7f0c002c;

    public static int activity_odd_even = 0x7f0c002d;

    public static int activity_profile = 0x7f0c002e;

    public static int activity_result = 0x7f0c002f;

    public static int activity_signup = 0x7f0c0030;

    public static int activity_single_bet = 0x7f0c0031;

    public static int activity_sp_dp_tp = 0x7f0c0032;

    public static int activity_thanksyou = 0x7f0c0033;

    public static int activity_transaction_history = 0x7f0c0034;

    public static int activity_user_bid_history = 0x7f0c0035;

    public static int activity_user_bids2_history = 0x7f0c0036;

    public static int activity_wallet = 0x7f0c0037;

    public static int activity_winning_history = 0x7f0c0038;

    public static int activity_withdraw_cart = 0x7f0c0039;

    public static int activity_withdraw_request = 0x7f0c003a;

    public static int activity_deposit_qr = 0x7f0c003b;

    public static int dialog_language = 0x7f0c004b;

    public static int dialog_loading = 0x7f0c004c;

    public static int dialog_update = 0x7f0c004d;

    public static int item_bid_history = 0x7f0c0050;

    public static int item_cart_bids2 = 0x7f0c0051;

    public static int item_chart_row = 0x7f0c0052;

    public static int item_delhi_games = 0x7f0c0053;

    public static int item_delhi_market = 0x7f0c0054;

    public static int item_deposit_history = 0x7f0c0055;

    public static int item_notice = 0x7f0c0056;

    public static int item_number = 0x7f0c0057;

    public static int item_upi_method = 0x7f0c0058;

    public static int item_withdraw_history = 0x7f0c0059;

    public static int nav_view = 0x7f0c008d;

    public static int splash = 0x7f0c0097;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_round = 0x7f0e0001;
  }

  public static final class string {
    private string() {}

    public static int add_points = 0x7f11001b;

    public static int all_bids = 0x7f11001c;

    public static int app_name = 0x7f11001e;

    public static int bid_history = 0x7f110020;

    public static int change_language = 0x7f11002e;

    public static int enter_mobile_number = 0x7f11004a;

    public static int enter_password = 0x7f11004b;

    public static int forgot_password = 0x7f110052;

    public static int game_rate = 0x7f110053;

    public static int gcm_defaultSenderId = 0x7f110054;

    public static int google_api_key = 0x7f110055;

    public static int google_app_id = 0x7f110056;

    public static int google_crash_reporting_api_key = 0x7f110057;

    public static int google_storage_bucket = 0x7f110058;

    public static int home = 0x7f11005a;

    public static int login = 0x7f11005f;

    public static int login_your_account = 0x7f110060;

    public static int logout_account = 0x7f110061;

    public static int my_profile = 0x7f1100ff;

    public static int my_wallet_history = 0x7f110100;

    public static int new_user_register_now = 0x7f110102;

    public static int notices = 0x7f110104;

    public static int project_id = 0x7f11010a;

    public static int rate_us = 0x7f11010d;

    public static int share_now = 0x7f110113;

    public static int support = 0x7f11011a;

    public static int version_text = 0x7f110120;

    public static int wallet = 0x7f110121;

    public static int welcome_message = 0x7f110122;

    public static int whatsapp = 0x7f110123;

    public static int with_otp = 0x7f110124;

    public static int withdraw_points = 0x7f110125;
  }

  public static final class style {
    private style() {}

    public static int CircleImageStyle = 0x7f120122;

    public static int Theme_SplashUI = 0x7f120277;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;

    public static int file_paths = 0x7f140002;
  }
}
