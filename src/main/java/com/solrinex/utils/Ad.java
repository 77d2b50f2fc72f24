package com.solrinex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.solrinex.R;

import java.util.HashMap;

/**
 * Helpers that configure and start loading AdPopcorn SSP ads. Every call creates a new ad object
 * and binds it to the given activity or view.
 */
public class Ad {

    // interstitial type to close ad
    public AdPopcornSSPInterstitialAd interstitialCloseAd(Activity activity) {
        // interstitial ads require binding to an activity, so we need to use the view of the activity
        // 전면광고 요청 하기위해서 호출 Activity의 View에 바인딩

        //인터스티셜 광고 생성자(호출 Activity)
        AdPopcornSSPInterstitialAd interstitialAd = new AdPopcornSSPInterstitialAd(activity);

        //전면광고를 생성하기위해 PlacemetId 지정 , 불변하는 고유값
        interstitialAd.setPlacementId("YOUR_INTERSTITIAL_PLACEMENT_ID");

        //옵션을 위한 객체
        HashMap<String, Object> options = new HashMap<String, Object>();

        //종료 후면 백그라운드칼라 지정
        options.put("backgroundColor", Color.parseColor("#B3000000"));

        //종료멘트화면 광고 지정, '뒤로'버튼을 다시 누르면 종료된다는 안내문구 표시
        options.put("isEndingAd", true);
        // Ending-ad options: the interstitial is shown as an exit screen with a notice that
        // pressing back again will close the app.
        options.put("endingText", "'뒤로'버튼을 한번 더 누르시면 종료됩니다.");
        options.put("endingTextSize", 14);
        // Colors use #AARRGGBB. B3 is alpha 179 of 255, about 70% opaque, so the background is
        // dimmed black behind white text.
        options.put("endingTextColor", Color.parseColor("#ffffff"));
        options.put("endingTextGravity", 5);

        //인터스티셜 광고 객체에 Option 값들을 대입
        interstitialAd.setCustomExtras(options);

        // Loading starts before the current activity and listener are set. The listener only logs,
        // so nothing here reacts to a load failure.
        interstitialAd.loadAd();
        interstitialAd.setCurrentActivity(activity);
        interstitialAd.setInterstitialLoadEventCallbackListener(new IInterstitialLoadEventCallbackListener() {
            @Override
            public void OnInterstitialLoaded() {
                Log.d("interstitialCloseAd", "LoadEventCallback OnInterstitialLoaded");
            }

            @Override
            public void OnInterstitialReceiveFailed(SSPErrorCode sspErrorCode) {
                Log.d("interstitialCloseAd", "LoadEventCallback OnInterstitialReceiveFailed");
            }
        });
        // The returned ad may still be loading. The caller keeps it and decides when to show it.
        return interstitialAd;
    }


    // interstitial type to open ad
    public AdPopcornSSPInterstitialAd interstitialOpenAd(Activity activity) {
        // interstitial ads require binding to an activity, so we need to use the view of the activity
        // 전면광고 요청 하기위해서 호출 Activity의 View에 바인딩
        AdPopcornSSPInterstitialAd interstitialAd = new AdPopcornSSPInterstitialAd(activity);

        //전면광고를 생성하기위해 PlacemetId 지정 , 불변하는 고유값
        interstitialAd.setPlacementId("YOUR_INTERSTITIAL_PLACEMENT_ID");
        // The open variant sets only the background color and no ending text, so it appears as a
        // plain interstitial.
        HashMap<String, Object> options = new HashMap<String, Object>();

        //종료 후면 백그라운드칼라 지정
        options.put("backgroundColor", Color.parseColor("#B3000000"));
        interstitialAd.setCustomExtras(options);

        interstitialAd.loadAd();
        interstitialAd.setCurrentActivity(activity);
        interstitialAd.setInterstitialLoadEventCallbackListener(new IInterstitialLoadEventCallbackListener() {
            @Override
            public void OnInterstitialLoaded() {
                Log.d("interstitialCloseAd", "LoadEventCallback OnInterstitialLoaded");
            }

            @Override
            public void OnInterstitialReceiveFailed(SSPErrorCode sspErrorCode) {
                Log.d("interstitialCloseAd", "LoadEventCallback OnInterstitialReceiveFailed");
            }
        });
        return interstitialAd;
    }


    /**
     * Same setup as interstitialOpenAd but with its own placement id, so it is counted as a
     * separate placement.
     */
    public AdPopcornSSPInterstitialAd interstitialAd(Activity activity) {
        // interstitial ads require binding to an activity, so we need to use the view of the activity
        // 전면광고 요청 하기위해서 호출 Activity의 View에 바인딩
        AdPopcornSSPInterstitialAd interstitialAd = new AdPopcornSSPInterstitialAd(activity);

        //전면광고를 생성하기위해 PlacemetId 지정 , 불변하는 고유값
        interstitialAd.setPlacementId("YOUR_INTERSTITIAL_PLACEMENT_ID_2");
        HashMap<String, Object> options = new HashMap<String, Object>();

        //종료 후면 백그라운드칼라 지정
        options.put("backgroundColor", Color.parseColor("#B3000000"));
        interstitialAd.setCustomExtras(options);

        interstitialAd.loadAd();
        interstitialAd.setCurrentActivity(activity);
        interstitialAd.setInterstitialLoadEventCallbackListener(new IInterstitialLoadEventCallbackListener() {
            @Override
            public void OnInterstitialLoaded() {
                Log.d("interstitialAd", "LoadEventCallback OnInterstitialLoaded");
            }

            @Override
            public void OnInterstitialReceiveFailed(SSPErrorCode sspErrorCode) {
                Log.d("interstitialAd", "LoadEventCallback OnInterstitialReceiveFailed");
            }
        });
        return interstitialAd;
    }

    // 320x50 banner bound to R.id.banner_top inside the given view
    public void igawBannerMainAd(View view) {
        // 배너광고 요청 하기위해서 호출 View에 바인딩
        AdPopcornSSPBannerAd bannerAdView = (AdPopcornSSPBannerAd)view.findViewById(R.id.banner_top);

        //배너광고를 생성하기위해 PlacemetId 지정 , 불변하는 고유값
        bannerAdView.setPlacementId("YOUR_BANNER_MAIN_PLACEMENT_ID");

        //배너광고가 나오는 사이즈를 정의
        bannerAdView.setAdSize(AdSize.BANNER_320x50);

        //배너광고 애니메이션 정의
        bannerAdView.setBannerAnimType(BannerAnimType.NONE);

        //배너광고 호출
        bannerAdView.loadAd();

        //배너광고 이벤트 콜백, 배너광고 로딩완료와, 에러시 이벤트 콜백
        bannerAdView.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
            // Success is only logged. The string is fixed and does not include the network name.
            @Override
            public void OnBannerAdReceiveSuccess() {
                Log.i("igawBannerMainAd", "320x50 bannerAdView.getCurrentNetwork() : ");
            }

            @Override
            public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
                // Failure is logged with the SDK error code and message. Nothing is retried here.
                Log.d("igawBannerMainAd", "Fail Loading Banner Ad, ResultCode : " + sspErrorCode.getErrorCode() + ", ResultMsg : " + sspErrorCode.getErrorMessage());
            }

            // Clicks are ignored here.
            @Override
            public void OnBannerAdClicked() {
            }
        });
    }


    /**
     * Looks up banner_top in the activity's content rather than in a fragment view, so the
     * activity layout must contain it.
     */
    public void igawBannerTopAd(Activity activity) {
        // banner ads require binding to an activity, so we need to use the view of the activity
        // 배너광고 요청 하기위해서 호출 Activity의 View에 바인딩
        AdPopcornSSPBannerAd bannerAdView = activity.findViewById(R.id.banner_top);

        //배너광고를 생성하기위해 PlacemetId 지정 , 불변하는 고유값
        bannerAdView.setPlacementId("YOUR_BANNER_TOP_PLACEMENT_ID");

        //배너광고가 나오는 사이즈를 정의
        bannerAdView.setAdSize(AdSize.BANNER_320x50);

        //배너광고 애니메이션 정의
        bannerAdView.setBannerAnimType(BannerAnimType.NONE);

        //배너광고 호출
        bannerAdView.loadAd();

        //배너광고 이벤트 콜백, 배너광고 로딩완료와, 에러시 이벤트 콜백
        bannerAdView.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
            @Override
            public void OnBannerAdReceiveSuccess() {
                Log.i("igawBannerTopAd", "320x50 bannerAdView.getCurrentNetwork() : ");
            }

            @Override
            public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
                Log.d("igawBannerTopAd", "Fail Loading Banner Ad, ResultCode : " + sspErrorCode.getErrorCode() + ", ResultMsg : " + sspErrorCode.getErrorMessage());
            }

            @Override
            public void OnBannerAdClicked() {
            }
        });
    }


    /**
     * The given view must contain a view with id banner_center.
     */
    public void igawBannerCenterAd(View view) {
        // 배너광고 요청 하기위해서 호출 View에 바인딩
        AdPopcornSSPBannerAd bannerAdView = view.findViewById(R.id.banner_center);

        //배너광고를 생성하기위해 PlacemetId 지정 , 불변하는 고유값
        bannerAdView.setPlacementId("YOUR_BANNER_CENTER_PLACEMENT_ID");

        //배너광고가 나오는 사이즈를 정의
        bannerAdView.setAdSize(AdSize.BANNER_320x50);

        //배너광고 애니메이션 정의
        bannerAdView.setBannerAnimType(BannerAnimType.NONE);

        //배너광고 호출
        bannerAdView.loadAd();

        //배너광고 이벤트 콜백, 배너광고 로딩완료와, 에러시 이벤트 콜백
        bannerAdView.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
            @Override
            public void OnBannerAdReceiveSuccess() {
                Log.i("igawBannerTopAd", "320x50 bannerAdView.getCurrentNetwork() : ");
            }

            @Override
            public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
                Log.d("igawBannerTopAd", "Fail Loading Banner Ad, ResultCode : " + sspErrorCode.getErrorCode() + ", ResultMsg : " + sspErrorCode.getErrorMessage());
            }

            @Override
            public void OnBannerAdClicked() {
            }
        });
    }


    /**
     * The activity layout must contain a view with id banner_bottom.
     */
    public void igawBannerBottomAd(Activity activity) {
        // banner ads require binding to an activity, so we need to use the view of the activity
        // 배너광고 요청 하기위해서 호출 Activity의 View에 바인딩
        AdPopcornSSPBannerAd banner_bottom = activity.findViewById(R.id.banner_bottom);

        //배너광고를 생성하기위해 PlacemetId 지정 , 불변하는 고유값
        banner_bottom.setPlacementId("YOUR_BANNER_BOTTOM_PLACEMENT_ID");

        //배너광고가 나오는 사이즈를 정의
        banner_bottom.setAdSize(AdSize.BANNER_320x50);

        //배너광고 애니메이션 정의
        banner_bottom.setBannerAnimType(BannerAnimType.NONE);

        //배너광고 호출
        banner_bottom.loadAd();

        //배너광고 이벤트 콜백, 배너광고 로딩완료와, 에러시 이벤트 콜백
        banner_bottom.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
            @Override
            public void OnBannerAdReceiveSuccess() {
                Log.i("igawBannerBottomAd", "320x50 bannerAdView.getCurrentNetwork() : ");
            }

            @Override
            public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
                Log.d("igawBannerBottomAd", "Fail Loading Banner Ad, ResultCode : " + sspErrorCode.getErrorCode() + ", ResultMsg : " + sspErrorCode.getErrorMessage());
            }

            @Override
            public void OnBannerAdClicked() {
            }
        });
    }

}
