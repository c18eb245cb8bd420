/*
 * Shows a full-window customer inquiry form, built in code, where the user types a message and a
 * reply address and sends them either as a mail draft or as a server request. The constructor only
 * stores settings, and onCreate builds everything else: initResources prepares colors, the button
 * background and the network and tracking helpers, then buildLayout puts a header and a scrolling
 * body into the dialog. Tapping the send button runs sendClickListener, which validates the input
 * and then either opens a mail app or posts an encoded request. In the request path a loading
 * dialog is shown, and onNetResponseListener closes it and reports the result on the main thread.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.ResourceLoader;
import com.igaworks.adpopcorn.cores.common.ActivityUtils;
import com.igaworks.adpopcorn.cores.common.Initializer;
import com.igaworks.adpopcorn.cores.common.Logger;
import com.igaworks.adpopcorn.cores.model.NetResponse;
import com.igaworks.adpopcorn.cores.network.HttpRequestManager;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.igaworks.util.IgawBase64;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** @noinspection deprecation */
public class InquiryDialog extends Dialog implements HttpRequestManager.NetResponseListener {

    /**
     * Used to create every view and toast and to start the mail intent; showLoading also casts it
     * to Activity, so a non-Activity context means no loading dialog is shown.
     */
    private Context context;
    /**
     * Multipliers applied to the layout's fixed pixel sizes, e.g. heightScale 1.5 turns the 96px
     * header height into 144px.
     */
    private double widthScale, heightScale;

    /**
     * Assigned in initResources and used to record a "click_send_cs" event after each send that
     * gets past validation.
     */
    private AdPopcornManager tracker;

    // 서버 API 요청 전송
    private HttpRequestManager requestSender;

    /**
     * Source of every label, hint and toast text; initResources replaces the constructor value
     * with Initializer.getInstance(context).
     */
    private Initializer strings;

    // Color
    private String themeColor, textThemeColor;
    // Views
    private LinearLayout rootLayout;
    /**
     * Created in createBody and read by sendClickListener, so they are null until onCreate has
     * run.
     */
    private EditText emailInput, messageInput;
    // Flags
    private boolean useApi, compact;

    /**
     * Chooses which hint the message field shows and is sent to the server as the etc flag.
     */
    private boolean etcMode = false;

    // Data
    private String mediaId = "", itemName = "", csEmail = "";

    // API 인증 키
    private String authKey = "";

    // Full Screen Flag
    private boolean fullScreen;

    /**
     * Only stores configuration; no view is created until onCreate, so the dialog must be shown
     * before any of its views exist.
     */
    public InquiryDialog(Context context, int theme, boolean isTablet, Initializer strings, double widthScale, double heightScale, int mode, String email, String mediaId, String itemName, String authKey, boolean fullScreen, boolean etcMode) {
        super(context, theme);

        this.context = context;
        this.compact = isTablet;
        this.strings = strings;
        // The scale factors are read from ActivityUtils when the dialog is constructed.
        this.widthScale = ActivityUtils.getWidthScale();
        this.heightScale = ActivityUtils.getHeightScale();

        // A null or empty id, or any id containing the text "null" (for example "abcnull1"),
        // becomes "unknown", and sendClickListener then refuses to send.
        if (mediaId != null && mediaId.length() >= 1 && !mediaId.contains("null"))
            this.mediaId = mediaId;
        else
            this.mediaId = "unknown";

        if (itemName != null && itemName.length() >= 1 && !itemName.contains("null"))
            this.itemName = itemName;
        else
            this.itemName = "unknown";

        // Mode 0 sends through the server API; any other mode composes a mail to the given
        // address, which is kept only in that case.
        if (mode == 0) {
            this.useApi = true;
        } else {
            this.useApi = false;
            csEmail = email;
        }

        this.fullScreen = fullScreen;
        this.authKey = authKey;

        this.etcMode = etcMode;

        // Writes the etc flag to the QA log channel at level 3.
        Logger.log(context, "IGAW_QA", "isEtcMode: " + etcMode, 3);

    }

    // 리소스 초기화
    private void initResources() {
        // Reloads the string source, so texts come from Initializer rather than the constructor
        // argument.
        this.strings = Initializer.getInstance(context);

        /** 플래그 초기화 */
        if (fullScreen) {
            // Runs from onCreate after the window attributes are set there, so this flag is added
            // on top of them.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Initialize theme colors
        if (AdPOPcornStyler.themeStyle.themeColor == AdPOPcornStyler.themeStyle.DEFAULT_THEME)
            themeColor = "#ff59c079";
        else
            themeColor = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.themeColor);

        // An ARGB int is written as eight hex digits, zero-padded, e.g. 0xff112233 gives
        // "ff112233" and 0x05112233 gives "05112233". Color.parseColor accepts that as "#ff112233".
        if (AdPOPcornStyler.themeStyle.textThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
            textThemeColor = "#ff262626";
        else
            textThemeColor = "#" + String.format("%08x", AdPOPcornStyler.themeStyle.textThemeColor);

        // One corner radius in pixels for the send button, e.g. widthScale 1.5 gives 18.
        int radius = (int) (widthScale * 12);

        normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ 0xff4b79cd, 0xff4b79cd });
        normalBackground.setShape(GradientDrawable.RECTANGLE);
        // Eight values give an x and y radius for each of the four corners, so all corners are
        // equally rounded.
        normalBackground.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normalBackground.setStroke(1, Color.parseColor("#ffffff"));

        pressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ 0xff4067ae, 0xff4067ae });
        pressedBackground.setShape(GradientDrawable.RECTANGLE);
        pressedBackground.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        pressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        pressedBackground.setStroke(1, Color.parseColor("#ffffff"));

        buttonBackground = new StateListDrawable();
        // The pressed state must be added before the wildcard, because a StateListDrawable uses
        // the first entry that matches and WILD_CARD matches every state.
        buttonBackground.addState( new int[] { android.R.attr.state_pressed }, pressedBackground );
        buttonBackground.addState( StateSet.WILD_CARD, normalBackground );

        /** 트래킹 프로세스 인스턴트 생성 */
        tracker = AdPopcornManager.getInstance(context);
        // Created here and recreated in sendClickListener if it is null, so a request always has a
        // sender.
        requestSender = new HttpRequestManager(context);
    }

    /**
     * Built in initResources and attached to the send button in createBody, so initResources must
     * run before buildLayout.
     */
    private StateListDrawable buttonBackground;
    private GradientDrawable normalBackground, pressedBackground;

    /** 이메일 발송 */
    private void sendEmail(String subject, String text) {
        // ACTION_SENDTO with a mailto: URI asks a mail app to open a draft addressed to csEmail,
        // with the subject and body taken from the extras.
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setType("text/plain");
        email.setData(Uri.parse("mailto:" + csEmail));
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, text);

        // If no app can handle the intent, the exception reaches the catch in sendClickListener,
        // which shows the failure toast.
        context.startActivity(email);
    }

    /** 이메일 유효성 검사 */
    private boolean isValidEmail(String email) {
        boolean valid = false;
        String regex = "^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        if (m.matches()) {
            valid = true;
        }
        return valid;
    }

    // 레이아웃 생성
    private void buildLayout() {
        // Vertical stack of the fixed header and the scrolling body.
        rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(createHeader());
        rootLayout.addView(createBody());

        // Replaces the dialog's content with the tree built here; themeColor, strings and
        // buttonBackground must already be set by initResources.
        setContentView(rootLayout);
    }

    /** 헤더 생성 */
    private RelativeLayout createHeader() {
        // 레이아웃 생성
        RelativeLayout header = new RelativeLayout(context);
        // Header height is 96 design pixels scaled by heightScale, filled with the theme color.
        header.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightScale * 96)));
        header.setBackgroundColor(Color.parseColor(themeColor));

        // 닫기 버튼 생성
        ImageView closeButton = new ImageView(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((int) (widthScale * 56), (int) (widthScale * 56));
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // A square close icon of 56 scaled pixels, inset 26 scaled pixels from the left edge.
        buttonParams.leftMargin = (int) (widthScale * 26);
        closeButton.setLayoutParams(buttonParams);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is read from a path inside the library's resources; if loading returns null the
        // button has no image but still closes the dialog.
        Bitmap bitmap = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_back.png");
        if (bitmap != null)
            closeButton.setImageBitmap(bitmap);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses this dialog; a loading dialog that is still open is not
                // touched here.
                dismiss();
            }
        });

        header.addView(closeButton);

        // 제목 설정
        TextView title = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        title.setLayoutParams(titleParams);

        // Sizes are given in raw pixels (COMPLEX_UNIT_PX) so text scales with heightScale rather
        // than with the system font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(heightScale * 44));
        title.setText(strings.inquiryTitle);
        title.setTypeface(Typeface.DEFAULT);
        title.setTextColor(Color.WHITE);
        // Adds fake bold to the existing paint flags instead of replacing them.
        title.setPaintFlags(title.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        header.addView(title);

        return header;
    }

    /** 내용 생성 */
    private ScrollView createBody() {
        // 스크롤 설정
        ScrollView scroll = new ScrollView(context);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // fillViewport stretches the body to at least the screen height, which lets the bottom
        // area's weight take up the space that is left.
        scroll.setFillViewport(true);

        // 레이아웃 생성
        LinearLayout body = new LinearLayout(context);
        body.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        body.setFocusable(true);
        body.setFocusableInTouchMode(true);

        // 행 높이
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightScale * 86));
        lineLayoutParams.leftMargin = (int)(widthScale * 26);
        lineLayoutParams.rightMargin = (int)(widthScale * 26);

        // 문의 영역 텍스트
        TextView fixedQuestionLabel = new TextView(context);
        // The same LayoutParams object is shared by several label rows, so changing it changes
        // every one of them.
        fixedQuestionLabel.setLayoutParams(lineLayoutParams);
        fixedQuestionLabel.setGravity(Gravity.CENTER_VERTICAL);
        fixedQuestionLabel.setText(strings.inquiryGuide);
        fixedQuestionLabel.setTypeface(Typeface.DEFAULT);
        fixedQuestionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(heightScale * 24));
        fixedQuestionLabel.setTextColor(Color.parseColor("#363f4b"));
        fixedQuestionLabel.setTextScaleX(0.9f);
        body.addView(fixedQuestionLabel);

        // 구분선
        ImageView divider01 = new ImageView(context);
        // Each divider is a 1px gray line followed by a 1px white line, giving an etched look.
        divider01.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider01.setBackgroundColor(Color.parseColor("#cdcdcd"));
        body.addView(divider01);

        ImageView divider01_s = new ImageView(context);
        divider01_s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider01_s.setBackgroundColor(Color.parseColor("#ffffff"));
        body.addView(divider01_s);

        // 상품명
        TextView itemTitle = new TextView(context);
        itemTitle.setLayoutParams(lineLayoutParams);
        itemTitle.setGravity(Gravity.CENTER_VERTICAL);
        // Shows the normalized item name, which is "unknown" when none was given.
        itemTitle.setText(itemName);
        itemTitle.setTypeface(Typeface.DEFAULT);
        itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(heightScale * 32));
        itemTitle.setTextColor(Color.parseColor(textThemeColor));
        itemTitle.setPaintFlags(itemTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        itemTitle.setTextScaleX(0.9f);
        body.addView(itemTitle);

        // 구분선
        ImageView divider02 = new ImageView(context);
        divider02.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider02.setBackgroundColor(Color.parseColor("#cdcdcd"));
        body.addView(divider02);

        ImageView divider02_s = new ImageView(context);
        divider02_s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider02_s.setBackgroundColor(Color.parseColor("#ffffff"));
        body.addView(divider02_s);

        // 수신처 텍스트
        TextView inquiryLabel = new TextView(context);
        inquiryLabel.setLayoutParams(lineLayoutParams);
        inquiryLabel.setGravity(Gravity.CENTER_VERTICAL);
        inquiryLabel.setText(strings.inquiryLabel);
        inquiryLabel.setTypeface(Typeface.DEFAULT);
        inquiryLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(heightScale * 32));
        inquiryLabel.setTextColor(Color.parseColor("#fe5a59"));
        inquiryLabel.setTextScaleX(0.9f);
        body.addView(inquiryLabel);

        // 구분선
        ImageView divider03 = new ImageView(context);
        divider03.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider03.setBackgroundColor(Color.parseColor("#cdcdcd"));
        body.addView(divider03);

        ImageView divider03_s = new ImageView(context);
        divider03_s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider03_s.setBackgroundColor(Color.parseColor("#ffffff"));
        body.addView(divider03_s);

        // 문의사항 영역
        messageInput = new EditText(context);
        // A fixed-height, top-aligned multi-line area for the inquiry text.
        LinearLayout.LayoutParams textareaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightScale * 258));
        messageInput.setLayoutParams(textareaParams);
        messageInput.setGravity(Gravity.TOP);
        messageInput.setPadding((int)(widthScale * 26), (int)(heightScale * 20), (int)(widthScale * 26), 0);

        // In etc mode the message field shows the etc hint instead of the normal one.
        if (!etcMode) {
            messageInput.setHint(strings.inquiryHint);

        } else {
            messageInput.setHint(strings.etcInquiryHint);

        }

        messageInput.setHintTextColor(Color.parseColor("#939393"));
        messageInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(heightScale * 26));
        messageInput.setTextColor(Color.parseColor("#939393"));
        messageInput.setBackgroundColor(Color.WHITE);
        messageInput.setTextScaleX(0.9f);
        messageInput.setTypeface(Typeface.DEFAULT);
        body.addView(messageInput);

        // 구분선
        ImageView divider04 = new ImageView(context);
        divider04.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider04.setBackgroundColor(Color.parseColor("#cdcdcd"));
        body.addView(divider04);

        ImageView divider04_s = new ImageView(context);
        divider04_s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider04_s.setBackgroundColor(Color.parseColor("#ffffff"));
        body.addView(divider04_s);

        // 답변 수신처 텍스트
        TextView replyEmailLabel = new TextView(context);
        replyEmailLabel.setLayoutParams(lineLayoutParams);
        replyEmailLabel.setGravity(Gravity.CENTER_VERTICAL);
        replyEmailLabel.setText(strings.replyEmailLabel);
        replyEmailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(heightScale * 32));
        replyEmailLabel.setTextColor(Color.parseColor("#fe5a59"));
        replyEmailLabel.setTextScaleX(0.9f);
        replyEmailLabel.setTypeface(Typeface.DEFAULT);
        body.addView(replyEmailLabel);

        // 구분선
        ImageView divider11 = new ImageView(context);
        divider11.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider11.setBackgroundColor(Color.parseColor("#cbcbcb"));
        body.addView(divider11);

        ImageView divider11_s = new ImageView(context);
        divider11_s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider11_s.setBackgroundColor(Color.parseColor("#ffffff"));
        body.addView(divider11_s);

        // 이메일 주소 입력
        emailInput = new EditText(context);
        // One-line email field with the same scaled height as the label rows.
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightScale * 86));
        inputParams.gravity = Gravity.CENTER_VERTICAL;
        emailInput.setLayoutParams(inputParams);
        emailInput.setPadding((int)(widthScale * 26), 0, (int)(widthScale * 26), 0);
        emailInput.setGravity(Gravity.CENTER_VERTICAL);
        emailInput.setHint(strings.emailHint);
        emailInput.setHintTextColor(Color.parseColor("#939394"));
        emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(heightScale * 26));
        emailInput.setTextColor(Color.parseColor("#363f4b"));
        emailInput.setBackgroundColor(Color.WHITE);
        emailInput.setTextScaleX(0.9f);
        emailInput.setTypeface(Typeface.DEFAULT);
        body.addView(emailInput);

        // 구분선
        ImageView divider12 = new ImageView(context);
        divider12.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider12.setBackgroundColor(Color.parseColor("#cbcbcb"));
        body.addView(divider12);

        ImageView divider12_s = new ImageView(context);
        divider12_s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider12_s.setBackgroundColor(Color.parseColor("#ffffff"));
        body.addView(divider12_s);

        // 개별 답변 텍스트
        TextView replyNoticeLabel = new TextView(context);
        replyNoticeLabel.setLayoutParams(lineLayoutParams);
        replyNoticeLabel.setGravity(Gravity.CENTER_VERTICAL);
        replyNoticeLabel.setText(strings.replyNotice);
        replyNoticeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(heightScale * 24));
        replyNoticeLabel.setTextColor(Color.parseColor("#939393"));
        replyNoticeLabel.setTextScaleX(0.9f);
        replyNoticeLabel.setTypeface(Typeface.DEFAULT);
        body.addView(replyNoticeLabel);

        // 하단 버튼
        LinearLayout bottom = new LinearLayout(context);
        // When compact is false the bottom area takes all remaining height through weight 1; when
        // it is true it gets a fixed 130 scaled pixels.
        if (!compact)
            bottom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        else
            bottom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(heightScale * 130)));

        bottom.setGravity(Gravity.CENTER);

        // 전송 버튼
        TextView sendButton = new TextView(context);
        sendButton.setGravity(Gravity.CENTER);
        // The send button is 290 by 90 scaled pixels, with a 20 scaled-pixel gap below it.
        LinearLayout.LayoutParams sendButtonParams = new LinearLayout.LayoutParams((int) (widthScale * 290), (int) (heightScale * 90));
        sendButtonParams.bottomMargin = (int) (heightScale * 20);
        sendButton.setLayoutParams(sendButtonParams);
        sendButton.setText(strings.sendButtonText);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(heightScale * 38));
        sendButton.setTextColor(Color.parseColor("#ffffff"));
        // Uses the state list from initResources, so the button turns darker while it is pressed.
        sendButton.setBackgroundDrawable(buttonBackground);
        sendButton.setTypeface(Typeface.DEFAULT);
        sendButton.setOnClickListener(sendClickListener);
        bottom.addView(sendButton);

        body.addView(bottom);

        scroll.addView(body);

        return scroll;
    }

    /**
     * Validates in a fixed order and shows one toast for the first problem it finds: unknown
     * media, then an empty message, then an invalid email. Only input that passes all three is
     * sent; a message made of spaces alone still counts as not empty.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String msg = messageInput.getText().toString();
            String email = emailInput.getText().toString();
            // The email is trimmed so leading or trailing spaces do not fail the regex check.
            if (email != null)
                email = email.trim();

            try {

                if(mediaId != null && mediaId.equals("unknown")) {
                    Toast.makeText(context, strings.unknownMediaMessage, Toast.LENGTH_LONG).show();
                } else if (msg.length() == 0) {
                    Toast.makeText(context, strings.emptyInquiryMessage, Toast.LENGTH_LONG).show();
                } else {
                    // getText().toString() never yields null here, so the matcher always receives
                    // a string.
                    if (!isValidEmail(email)) {
                        Toast.makeText(context, strings.invalidEmailMessage, Toast.LENGTH_LONG).show();
                    } else {
                        // Mail mode opens a draft and never shows the loading dialog; API mode is
                        // asynchronous and finishes in onNetResponseListener.
                        if (!useApi) {
                            // 로컬 이메일 전송
                            // 이메일 본문에 상품명 입력
                            String emailBody = String.format("[%s] %s", itemName, msg);
                            // The body puts the item name in brackets before the message, e.g.
                            // item "Gift" and message "hi" give "[Gift] hi".
                            sendEmail(strings.emailSubject, emailBody);

                            // 발송 클릭 트래킹
                            tracker.sendCustomEvent("click_send_cs", mediaId);

                        } else {
                            // 서버 API 전송
                            // 전송 중 다이얼로그 생성
                            showLoading(strings.loadingMessage, false);

                            // Guards against a null sender so the request below can always be
                            // made.
                            if (requestSender == null) {
                                requestSender = new HttpRequestManager(context);
                            }

                            String requestUrl;
                            // The endpoint can be overridden through system properties, with a
                            // separate property and default for the staging server.
                            if (!AdPopcornManager.useStagingServer) { // 운영 서버 이용 시
                                requestUrl = System.getProperty("adpopcorn.inquiry_url", "https://media-api.example/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?");
                            } else { // 스테이징 서버 이용 시
                                requestUrl = System.getProperty("adpopcorn.inquiry_staging_url", "https://media-api-staging.example/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?");
                            }

                            // Every "&" in the message becomes "and", e.g. "A & B" gives "A and
                            // B", so the message cannot add extra fields to the parameter string
                            // built below.
                            String msgValue = msg;
                            if (msg != null) {
                                if (msg.length() > 0)
                                    msgValue = msg.replace("&", "and");
                            }

                            String parameterFormat = String.format("authkey=%s&msg=%s&email=%s&etc=%b", authKey, msgValue, email, etcMode);
                            // 인증 키는 로그에 남기지 않음
                            String maskedParameterFormat = String.format("authkey=%s&msg=%s&email=%s&etc=%b", "***", msgValue, email, etcMode);

                            // Only the masked copy, with the key replaced by "***", is written to
                            // the log.
                            Logger.log(context, "IGAW_QA", "SEND_CS_REQUEST: parameterFormat : " + maskedParameterFormat, 3);

                            // The whole parameter string is URL-encoded as one value (so '&' and
                            // '=' become %26 and %3D) and then Base64-encoded before it is passed
                            // to the sender with request code 29 and this dialog as listener.
                            String urlEncodedParameterFormat = URLEncoder.encode(parameterFormat, "UTF-8");
                            Logger.log(context, "IGAW_QA", "SEND_CS_REQUEST: URLEncoder parameterFormat encoded", 3);

                            String encodedParam = IgawBase64.encodeString(urlEncodedParameterFormat);
                            Logger.log(context, "IGAW_QA", "SEND_CS_REQUEST: IgawBase64 param encoded", 3);

                            // 서버 API 전송
                            requestSender.sendRequest(29, requestUrl, encodedParam, InquiryDialog.this);

                            // 발송 클릭 트래킹
                            tracker.sendCustomEvent("click_send_cs", mediaId);
                        }
                    }
                }

            } catch(Exception e) {
                // Any exception in validation, mail or request setup closes a loading dialog if
                // one is open and shows the failure toast.
                dismissLoading();
                Toast.makeText(context, strings.sendFailedMessage, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Shared by all instances and bound to the main looper, so posted work can touch views and
     * show toasts whatever thread the response arrives on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Called by HttpRequestManager when the request completes; the result is handled on the main
     * thread through mainHandler.
     */
    @Override
    public void onNetResponseListener(int requestCode, final NetResponse response) {
        // 전송 중 다이얼로그 닫기
        try {
            // Closes the loading dialog before anything else, so it is gone whatever the outcome.
            dismissLoading();

            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            // Toasts and dismiss() must run on the UI thread, so all result handling is posted to
            // the main looper.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    try {
                    // A null response, an empty body, a body that is not JSON, a missing "Result"
                    // key and a false "Result" all end in the failure toast.
                    if (response == null) {
                        Toast.makeText(context, strings.sendFailedMessage, Toast.LENGTH_LONG).show();
                    } else {
                        String httpResponseString = response.getResponseString();
                        Logger.log(context, "IGAW_QA", "SEND_CS_REQUEST: httpResponseString : " + httpResponseString, 3);

                        if (httpResponseString == null || httpResponseString.length() <= 0) {
                            Toast.makeText(context, strings.sendFailedMessage, Toast.LENGTH_LONG).show();
                        } else {
                            // 전송 완료 처리
                            try {
                                JSONObject json = new JSONObject(httpResponseString);

                                // Only a true "Result" counts as success, which shows the success
                                // toast and closes the form.
                                if (!json.getBoolean("Result")) {
                                    Toast.makeText(context, strings.sendFailedMessage, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, strings.sendSuccessMessage, Toast.LENGTH_LONG).show();
                                    dismiss();
                                }
                            } catch (JSONException e) {
                                // A parse error or a missing key is caught here, and the same
                                // failure toast is shown.
                                e.printStackTrace();
                                Toast.makeText(context, strings.sendFailedMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    } catch (Exception e) {
                        Toast.makeText(context, strings.sendFailedMessage, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {}
    }

    /**
     * At most one loading dialog is tracked; showLoading and dismissLoading keep this reference up
     * to date.
     */
    private AdDialogs.LoadingDialog progressDialog;

    /**
     * Clears the reference after dismissing, so repeated calls do nothing.
     */
    private void dismissLoading() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is shown with the given cancelable setting.
     */
    public void showLoading(final String message, final boolean isCancelable) {
        try {
            // Any earlier loading dialog is closed first, so two never stack.
            dismissLoading();

            // Showing a dialog for a finishing Activity is skipped; a context that is not an
            // Activity throws here and ends in the catch, so no dialog appears.
            if (!((Activity) context).isFinishing()) {
                progressDialog = new AdDialogs.LoadingDialog(context, AdDialogs.getThemeId(context));
                progressDialog.setCancelable(isCancelable);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window is dimmed behind the dialog at 0.9, close to opaque black.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.9f;

        // Installs the new attributes before initResources runs, so the fullscreen flag set there
        // is applied after these.
        getWindow().setAttributes(layoutParams);

        // initResources must come first because buildLayout reads the theme colors, strings and
        // button background that it prepares.
        initResources();
        buildLayout();
    }

}
