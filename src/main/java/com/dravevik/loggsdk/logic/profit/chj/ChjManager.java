/*
 * Loads and shows five kinds of ads from the ad SDK: banner, reward video, splash, native express
 * (feed) and full-screen video. Each show method first creates the shared TTAdNative if it is
 * still null, then builds an AdSlot from its arguments and starts the load. On load it either puts
 * the ad's view into the caller's container or shows the ad at once, then passes the SDK callbacks
 * on to the caller's listeners. Some clicks and video completions or skips are also reported
 * through ChjPointManager.reportAdPointHttp, tagged with the codeId of the call.
 */
package com.dravevik.loggsdk.logic.profit.chj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dravevik.loggsdk.TTAdManagerHolder;

import java.util.List;

public class ChjManager {

    /**
     * Set by whichever show method runs first, from that call's Context or Activity, and reused by
     * every later call on this instance, even when a later call passes a different context.
     */
    private TTAdNative mTTAdNative;

    // 横幅广告
    public void showBannerAd(Context context, int width, int height, ViewGroup mBannerContainer, String codeId, TTAdNative.BannerAdListener listener, TTBannerAd.AdInteractionListener adInteractionListener, TTAdDislike.DislikeInteractionCallback dislikeCallback) {

        //创建TTAdNative对象,用于调用广告请求接口
        if (mTTAdNative == null){
            // Runs only while mTTAdNative is null, so only on the first show call on this
            // instance; init is called before get() in each of these five blocks.
            TTAdManagerHolder.init(context);
            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        }

        //在展示广告的页面调用requestPermissionIfNecessary提升广告填充率
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .build();
        // The callbacks capture the container, codeId and listeners; listener is dereferenced
        // directly, while adInteractionListener is null-checked before each use.
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                // 当广告加载失败时，清除容器并显示错误消息
                mBannerContainer.removeAllViews();
                // listener is used without a null check, so callers must pass a non-null listener.
                // The container is cleared before the error is forwarded.
                listener.onError(code, message);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                // 检查广告和广告视图是否为null，如果是，则返回
                if (ttBannerAd == null) {
                    // A null ad or view returns silently, so listener gets neither onBannerAdLoad
                    // nor onError in that case.
                    return;
                }
                // A non-null ad can still carry no view; that case also returns before the
                // container, listener or interaction listener is touched.
                View bannerView = ttBannerAd.getBannerView();
                if (bannerView == null) {
                    return;
                }

                // 设置广告轮播时间
                ttBannerAd.setSlideIntervalTime(60 * 1000);
                // 清除容器，并将广告视图添加到容器中
                mBannerContainer.removeAllViews();
                // Clearing first means the container holds exactly one child after this, the new
                // banner view, even when the method is called again for the same container.
                mBannerContainer.addView(bannerView);

                // 将广告作为 listener 传递给父级
                listener.onBannerAdLoad(ttBannerAd);

                // 设置交互监听器，接收广告点击和展示事件
                ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // The click is reported before the caller's listener is checked, so it is
                        // recorded even when adInteractionListener is null. The event is BANNER_AD
                        // with AD_CLICK.
                        ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.BANNER_AD, ChjPointManager.Ad_EventType.AD_CLICK, codeId);
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdClicked(view, type);
                        }
                    }

                    // Banner shows are only forwarded; they are never reported.
                    @Override
                    public void onAdShow(View view, int type) {
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdShow(view, type);
                        }
                    }
                });

                // 设置 Dislike 图标和回调函数
                ttBannerAd.setShowDislikeIcon(dislikeCallback);
            }
        });

    }

    // 激励广告
    public void  showRewardVideoAd(Context context, String rewardName,int rewardAmount ,String userId,int orientation,String codeId, TTAdNative.RewardVideoAdListener listener, TTRewardVideoAd.RewardAdInteractionListener rewardListener,TTAppDownloadListener downloadListener) {
        // Same lazy creation as the banner path; requestPermissionIfNecessary is called only on
        // the banner path, not here.
        if (mTTAdNative == null){
            TTAdManagerHolder.init(context);
            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        }
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(rewardAmount)  //奖励的数量
                .setUserID(userId)//用户id,必传参数
                .setOrientation(orientation)//设置横竖屏
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // 如果加载失败，调用回调函数并传递错误代码和消息
                if (listener != null) listener.onError(code, message);
            }

            // The ad is shown as soon as it loads, before listener hears of the load. context is
            // cast to Activity here, so callers must pass an Activity.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                //展示广告,并传入广告展示的场景
                ttRewardVideoAd.showRewardVideoAd((Activity) context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");

                // 如果加载广告成功，则调用回调函数
                if (listener != null) listener.onRewardVideoAdLoad(ttRewardVideoAd);

                // 如果设置了广告交互监听器，则设置指定的各种事件监听器
                if (rewardListener != null) {
                    // The wrapper is installed only when rewardListener is non-null. Without it
                    // the bar click and video completion below are never reported either.
                    ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            rewardListener.onAdShow();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            rewardListener.onAdVideoBarClick();
                            // Reported after the caller's listener runs, which is the reverse of
                            // the banner order; an exception thrown by rewardListener would skip
                            // the report.
                            ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.VIDEO_AD, ChjPointManager.Ad_EventType.AD_CLICK, codeId);
                        }

                        @Override
                        public void onAdClose() {
                            rewardListener.onAdClose();
                        }

                        @Override
                        public void onVideoComplete() {
                            rewardListener.onVideoComplete();
                            // Completion is reported as VIDEO_AD with VIDEO_PLAY_COMPLETE; skips
                            // in this format are forwarded but not reported.
                            ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.VIDEO_AD, ChjPointManager.Ad_EventType.VIDEO_PLAY_COMPLETE, codeId);
                        }

                        @Override
                        public void onVideoError() {
                            rewardListener.onVideoError();
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            // These rewardAmount and rewardName are the values the SDK passes in,
                            // and they shadow the method's own parameters of the same names, which
                            // went only into the AdSlot.
                            rewardListener.onRewardVerify(rewardVerify,rewardAmount,rewardName);
                        }

                        @Override
                        public void onSkippedVideo() {
                            rewardListener.onSkippedVideo();
                        }
                    });
                }

                // 如果设置了下载监听器，则设置下载监听器
                if (downloadListener != null) {
                    // Attached after the ad has already been shown.
                    ttRewardVideoAd.setDownloadListener(downloadListener);
                }

            }

            // Caching can be signalled separately from the load; it is only forwarded.
            @Override
            public void onRewardVideoCached() {
                // 广告缓存完成，调用回调函数
                if (listener != null) listener.onRewardVideoCached();
            }
        });
    }


    public void showSplashAd(final Activity activity, final ViewGroup mSplashContainer,String codeId,int imageWidthPx, int imageHeightPx,final TTAdNative.SplashAdListener splashAdListener,final TTSplashAd.AdInteractionListener splashInteractionListener,TTAppDownloadListener downloadListener) {
        if (mTTAdNative == null){
            TTAdManagerHolder.init(activity);
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }
        // The two size arguments go to setImageAcceptedSize as given, with no unit conversion.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidthPx, imageHeightPx)
                .build();
        //加载开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // splashAdListener is used without a null check here and in onTimeout and
                // onSplashAdLoad, so callers must pass a non-null one.
                splashAdListener.onError(code, message);
            }

            @Override
            public void onTimeout() {
                splashAdListener.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad returns silently, so splashAdListener gets no load, error or timeout
                // call for it.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only when it and the container exist and the activity is
                // not finishing. In any other case the interaction listener is still set and
                // splashAdListener.onSplashAdLoad is still called.
                if (view != null && mSplashContainer != null && !activity.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                    mSplashContainer.addView(view);
                }

                //设置开屏广告交互监听
                ad.setSplashInteractionListener(splashInteractionListener);

                // The download listener is attached only to ads whose interaction type is
                // INTERACTION_TYPE_DOWNLOAD; it is not null-checked here.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(downloadListener); // 注册下载监听器
                }
                // The caller hears of the load last, after the view and listeners are in place.
                splashAdListener.onSplashAdLoad(ad);
            }
        });
    }


    //加载信息流广告
    public void showNativeExpressAd(Activity activity, final ViewGroup mExpressContainer, String codeId, int adNum,int expressViewWidth, int mExpressViewHeight,TTAdNative.NativeExpressAdListener nativeExpressAdListener, final TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener,final TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback,TTAppDownloadListener downloadListener) {
        if (mTTAdNative == null){
            TTAdManagerHolder.init(activity);
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot =  new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(adNum) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth, mExpressViewHeight) //期望模板广告view的size,单位dp
                .build();
        //请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
        mTTAdNative.loadNativeExpressAd(adSlot , new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load also removes whatever an earlier call placed in the container.
                mExpressContainer.removeAllViews();// 清除容器内的所有视图
                // 如果加载失败，调用回调函数并传递错误代码和消息
                if (nativeExpressAdListener != null) nativeExpressAdListener.onError(code, message);
            }

            // The caller gets the raw list before it is checked, so it may receive null or an
            // empty list.
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // 如果加载广告成功，调用回调函数
                if (nativeExpressAdListener != null) nativeExpressAdListener.onNativeExpressAdLoad(ads);

                // 如果广告为空，则直接返回
                if (ads == null || ads.size() == 0){
                    return;
                }

                // 选择第一个广告对象，并设置交互监听器和回调函数
                TTNativeExpressAd mTTAd = ads.get(0);
                // Only the first ad in the list is wired up and rendered. Any further ads
                // requested through adNum are left for the caller's own nativeExpressAdListener to
                // handle.
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Clicks are reported as FLOW_AD with AD_CLICK whether or not
                        // expressAdInteractionListener is set.
                        ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.FLOW_AD, ChjPointManager.Ad_EventType.AD_CLICK, codeId);
                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onAdClicked(view, type);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onAdShow(view, type);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // On a render failure the container is left as it was, and nothing is
                        // added.
                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onRenderFail(view, msg, code);
                        }
                    }

                    // The view is added only after a successful render, and it replaces everything
                    // in the container.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 清除容器内的所有视图
                        mExpressContainer.removeAllViews();
                        // 将广告渲染后的视图添加到布局中，进行显示
                        mExpressContainer.addView(view);

                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onRenderSuccess(view, width, height);
                        }
                    }
                });
                //(可选，强烈建议)在合适的时机调用，例如：弹窗消失时，触发素材关闭事件(如字段有变化需要重新拉去广告)，妥善处理弹窗消失后的逻辑
                mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing a dislike option empties the container before the caller is
                        // told; cancelling leaves the ad in place.
                        mExpressContainer.removeAllViews();
                        if (dislikeInteractionCallback != null) dislikeInteractionCallback.onSelected(position, value);
                    }

                    @Override
                    public void onCancel() {
                        if (dislikeInteractionCallback != null) dislikeInteractionCallback.onCancel();
                    }
                });
                //(可选，建议使用)设置广告的下载监听器
                if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD && downloadListener != null){
                    // Both conditions are needed: the ad must be of download type and the caller
                    // must have passed a listener.
                    mTTAd.setDownloadListener(downloadListener);
                }
                // render() is called after the interaction listener is set, so onRenderSuccess
                // above is what adds the view.
                mTTAd.render();//调用render开始渲染广告
            }
        });
    }

    // 加载全屏视频广告
    public void showFullScreenAd(Activity activity, String codeId,int orientation,TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener, final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener,TTAppDownloadListener downloadListener) {
        if (mTTAdNative == null){
            TTAdManagerHolder.init(activity);
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setOrientation(orientation)
                .build();
        // Unlike the reward path, the interaction wrapper below is always installed, so reporting
        // here does not depend on the caller passing a listener.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (fullScreenVideoAdListener != null) fullScreenVideoAdListener.onError(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is shown at once with the GAME_GIFT_BONUS scene and a null custom scene
                // name. This happens before the caller is notified and before the interaction
                // listener is set.
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                if (fullScreenVideoAdListener != null) fullScreenVideoAdListener.onFullScreenVideoAdLoad(ad);
                
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (fullScreenVideoAdInteractionListener != null) fullScreenVideoAdInteractionListener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (fullScreenVideoAdInteractionListener != null) fullScreenVideoAdInteractionListener.onAdVideoBarClick();
                    }

                    @Override
                    public void onAdClose() {
                        if (fullScreenVideoAdInteractionListener != null) fullScreenVideoAdInteractionListener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        // Reported before forwarding, as FULL_VIDEO with VIDEO_PLAY_COMPLETE.
                        ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.FULL_VIDEO, ChjPointManager.Ad_EventType.VIDEO_PLAY_COMPLETE, codeId);
                        if (fullScreenVideoAdInteractionListener != null) fullScreenVideoAdInteractionListener.onVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is reported as VIDEO_PLAY_NOT_COMPLETE. This is the only event of
                        // that kind sent from this class.
                        ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.FULL_VIDEO, ChjPointManager.Ad_EventType.VIDEO_PLAY_NOT_COMPLETE, codeId);
                        if (fullScreenVideoAdInteractionListener != null) fullScreenVideoAdInteractionListener.onSkippedVideo();
                    }

                });

                // 如果下载监听器不为空，则设置广告的下载监听器
                if (downloadListener != null){
                    // Set after the ad has already been shown.
                    ad.setDownloadListener(downloadListener);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // Only forwarded; nothing else depends on caching.
                if (fullScreenVideoAdListener != null) fullScreenVideoAdListener.onFullScreenVideoCached();
            }
        });
    }


}
