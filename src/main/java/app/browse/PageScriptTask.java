/*
 * Runs one of several JavaScript snippets in the activity's WebView, chosen by the mode given at
 * construction, so a page can be reworked in timed passes after it loads. PageWebViewClient posts
 * three of these tasks per finished page with modes 0, 1 and 2. Mode 0 locks page scrolling and
 * the pull gesture, tames video context menus and long presses, and hides player menus, while the
 * other modes repeat only the menu-hiding pass. Each evaluateJavascript call passes a null
 * callback, and each script catches its own errors and writes them to the page console.
 */
package app.browse;

import com.cnnmsgwh.umgxj.MainInitExecutor;

/**
 * Holds no state beyond its two final fields; it is posted through View.postDelayed, which runs it
 * on the UI thread that evaluateJavascript calls require.
 */
public final class PageScriptTask implements Runnable {
    /**
     * Selects the script set: 0 for the full three-step pass, 1 for menu hiding, and any other
     * value, including the 2 that PageWebViewClient posts, for the same menu hiding through the
     * default branch.
     */
    public final int mode;
    /**
     * Used only to reach the activity and from there the WebView.
     */
    public final PageWebViewClient host;

    /**
     * No check on mode is needed, since every int reaches some branch of run.
     */
    public PageScriptTask(PageWebViewClient host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    /**
     * Each evaluateJavascript call only queues a script and returns at once, so run finishes
     * before any script has executed; the listeners, styles and timers the scripts install then
     * stay in the current page until it is replaced.
     */
    @Override
    public final void run() {
        // Every script string starts with javascript:, which JavaScript parses as a statement
        // label in front of the immediately invoked function, so the prefix has no effect and the
        // function body still runs.
        switch (this.mode) {
            // Step one targets the pull gesture: overscroll-behavior none and touch-action
            // manipulation are set on both body and html, and touchstart and touchmove listeners
            // call preventDefault whenever window.scrollY is 0 and at least one touch is present.
            // The listeners are registered with passive false because the browser ignores
            // preventDefault from passive touch listeners. Finally overflow hidden on both
            // elements stops the page from scrolling at all.
            case 0: {
                // Step two works on video: each video present now gets playsinline and
                // webkit-playsinline set to the text false, native controls on, and handlers
                // cancelling contextmenu, selectstart and dragstart. A capture-phase contextmenu
                // listener on the document then cancels every context menu on the page, not only
                // over video. A capture-phase touchstart listener notes the time when a touch
                // lands on a video or inside an element whose class contains player, and a
                // one-shot touchend listener cancels the release if it comes over 500 ms later: a
                // 700 ms hold has its touchend cancelled, a 200 ms tap passes.
                MainInitExecutor activity = this.host.activity;
                // 第一步：禁用下拉刷新功能
                activity.webView.evaluateJavascript(
                    "javascript:(function() {" +
                    "    try {" +
                    "        console.log('禁用下拉刷新功能...');" +
                    "        " +
                    "        /* 禁用触摸滚动和下拉刷新 */" +
                    "        document.body.style.overscrollBehavior = 'none';" +
                    "        document.body.style.touchAction = 'manipulation';" +
                    "        document.documentElement.style.overscrollBehavior = 'none';" +
                    "        document.documentElement.style.touchAction = 'manipulation';" +
                    "        " +
                    "        /* 阻止默认的触摸事件 */" +
                    "        var preventPullToRefresh = function(e) {" +
                    "            try {" +
                    "                if (window.scrollY === 0 && e.touches && e.touches.length > 0) {" +
                    "                    e.preventDefault();" +
                    "                }" +
                    "            } catch(err) {" +
                    "                console.log('preventPullToRefresh error:', err);" +
                    "            }" +
                    "        };" +
                    "        " +
                    "        try {" +
                    "            document.addEventListener('touchstart', preventPullToRefresh, { passive: false });" +
                    "            document.addEventListener('touchmove', preventPullToRefresh, { passive: false });" +
                    "        } catch(err) {" +
                    "            console.log('addEventListener error:', err);" +
                    "        }" +
                    "        " +
                    "        /* 禁用页面滚动（全屏视频模式） */" +
                    "        document.body.style.overflow = 'hidden';" +
                    "        document.documentElement.style.overflow = 'hidden';" +
                    "        " +
                    "        console.log('下拉刷新功能已禁用');" +
                    "    } catch(e) {" +
                    "        console.error('禁用下拉刷新失败: ', e);" +
                    "    }" +
                    "})()", null);

                // 第二步：优化全屏体验
                activity.webView.evaluateJavascript(
                    "javascript:(function() {" +
                    "    try {" +
                    "        console.log('优化全屏体验...');" +
                    "        " +
                    "        /* 确保视频可以进入全屏 */" +
                    "        var videos = document.querySelectorAll('video');" +
                    "        videos.forEach(function(video) {" +
                    "            video.setAttribute('webkit-playsinline', 'false');" +
                    "            video.setAttribute('playsinline', 'false');" +
                    "            video.controls = true;" +
                    "            " +
                    "            /* 禁用视频右键菜单和长按菜单 */" +
                    "            video.oncontextmenu = function(e) {" +
                    "                e.preventDefault();" +
                    "                return false;" +
                    "            };" +
                    "            " +
                    "            /* 禁用选择文本 */" +
                    "            video.onselectstart = function(e) {" +
                    "                e.preventDefault();" +
                    "                return false;" +
                    "            };" +
                    "            " +
                    "            /* 禁用拖拽 */" +
                    "            video.ondragstart = function(e) {" +
                    "                e.preventDefault();" +
                    "                return false;" +
                    "            };" +
                    "        });" +
                    "        " +
                    "        /* 全局禁用上下文菜单（针对视频区域） */" +
                    "        document.addEventListener('contextmenu', function(e) {" +
                    "            /* 禁用所有上下文菜单 */" +
                    "            e.preventDefault();" +
                    "            e.stopPropagation();" +
                    "            return false;" +
                    "        }, true);" +
                    "        " +
                    "        /* 禁用触摸事件（防止长按菜单） */" +
                    "        document.addEventListener('touchstart', function(e) {" +
                    "            if (e.target.tagName === 'VIDEO' || e.target.closest('video') || " +
                    "                e.target.closest('.dplayer') || e.target.closest('.video-js') || " +
                    "                e.target.closest('[class*=\"player\"]')) {" +
                    "                /* 允许单击，但阻止长按 */" +
                    "                var touchStartTime = Date.now();" +
                    "                var touchHandler = function(te) {" +
                    "                    var touchDuration = Date.now() - touchStartTime;" +
                    "                    if (touchDuration > 500) { /* 长按超过500ms */" +
                    "                        te.preventDefault();" +
                    "                        te.stopPropagation();" +
                    "                        return false;" +
                    "                    }" +
                    "                };" +
                    "                document.addEventListener('touchend', touchHandler, { once: true });" +
                    "            }" +
                    "        }, true);" +
                    "        " +
                    "        /* 监听新添加的视频元素 */" +
                    "        var observer = new MutationObserver(function(mutations) {" +
                    "            mutations.forEach(function(mutation) {" +
                    "                if (mutation.type === 'childList') {" +
                    "                    mutation.addedNodes.forEach(function(node) {" +
                    "                        if (node.nodeType === 1) {" +
                    "                            if (node.tagName === 'VIDEO') {" +
                    "                                /* 为新视频元素禁用上下文菜单 */" +
                    "                                node.oncontextmenu = function(e) {" +
                    "                                    e.preventDefault();" +
                    "                                    return false;" +
                    "                                };" +
                    "                                node.onselectstart = function(e) {" +
                    "                                    e.preventDefault();" +
                    "                                    return false;" +
                    "                                };" +
                    "                                node.ondragstart = function(e) {" +
                    "                                    e.preventDefault();" +
                    "                                    return false;" +
                    "                                };" +
                    "                            } else if (node.querySelector && node.querySelector('video')) {" +
                    "                                /* 为包含视频的新元素处理 */" +
                    "                                var newVideos = node.querySelectorAll('video');" +
                    "                                newVideos.forEach(function(video) {" +
                    "                                    video.oncontextmenu = function(e) {" +
                    "                                        e.preventDefault();" +
                    "                                        return false;" +
                    "                                    };" +
                    "                                    video.onselectstart = function(e) {" +
                    "                                        e.preventDefault();" +
                    "                                        return false;" +
                    "                                    };" +
                    "                                    video.ondragstart = function(e) {" +
                    "                                        e.preventDefault();" +
                    "                                        return false;" +
                    "                                    };" +
                    "                                });" +
                    "                            }" +
                    "                        }" +
                    "                    });" +
                    "                }" +
                    "            });" +
                    "        });" +
                    "        " +
                    "        observer.observe(document.body, {" +
                    "            childList: true," +
                    "            subtree: true" +
                    "        });" +
                    "        " +
                    "        console.log('全屏体验优化完成');" +
                    "    } catch(e) {" +
                    "        console.error('全屏体验优化失败: ', e);" +
                    "    }" +
                    "})()", null);

                // 第三步：隐藏视频播放器菜单
                activity.webView.evaluateJavascript(
                    "javascript:(function() {" +
                    "    try {" +
                    "        console.log('隐藏视频播放器菜单...');" +
                    "        " +
                    "        /* 添加CSS样式隐藏各种播放器菜单 */" +
                    "        var style = document.createElement('style');" +
                    "        style.innerHTML = '" +
                    "            /* 隐藏DPlayer菜单 */" +
                    "            .dplayer-menu, .dplayer-contextmenu, .dplayer-setting-box { display: none !important; }" +
                    "            /* 隐藏Video.js菜单 */" +
                    "            .video-js .vjs-menu, .vjs-contextmenu-ui-menu { display: none !important; }" +
                    "            /* 隐藏Plyr菜单 */" +
                    "            .plyr__menu, .plyr__menu__container { display: none !important; }" +
                    "            /* 隐藏通用上下文菜单 */" +
                    "            .context-menu, .contextmenu, .right-click-menu { display: none !important; }" +
                    "            [class*=\"context\"][class*=\"menu\"] { display: none !important; }" +
                    "            [class*=\"right-click\"] { display: none !important; }" +
                    "            /* 隐藏播放器设置菜单 */" +
                    "            [class*=\"setting\"][class*=\"menu\"], [class*=\"option\"][class*=\"menu\"] { display: none !important; }" +
                    "            /* 禁用用户选择 */" +
                    "            video, .dplayer, .video-js, [class*=\"player\"] {" +
                    "                -webkit-user-select: none !important;" +
                    "                -moz-user-select: none !important;" +
                    "                -ms-user-select: none !important;" +
                    "                user-select: none !important;" +
                    "                -webkit-touch-callout: none !important;" +
                    "            }" +
                    "        ';" +
                    "        document.head.appendChild(style);" +
                    "        " +
                    "        /* 定期检查并隐藏菜单 */" +
                    "        setInterval(function() {" +
                    "            var menus = document.querySelectorAll('.dplayer-menu, .dplayer-contextmenu, .context-menu, .contextmenu, [class*=\"menu\"][class*=\"video\"], [class*=\"menu\"][class*=\"player\"]');" +
                    "            menus.forEach(function(menu) {" +
                    "                menu.style.display = 'none';" +
                    "                menu.style.visibility = 'hidden';" +
                    "                menu.style.opacity = '0';" +
                    "                menu.style.pointerEvents = 'none';" +
                    "            });" +
                    "        }, 100);" +
                    "        " +
                    "        console.log('视频播放器菜单隐藏完成');" +
                    "    } catch(e) {" +
                    "        console.error('隐藏视频播放器菜单失败: ', e);" +
                    "    }" +
                    "})()", null);
                // Step two's MutationObserver keeps watching document.body and its subtree after
                // this pass: each added element node that is a video, or contains videos, gets the
                // same three cancelling handlers, so videos inserted later are covered, while text
                // nodes fail the nodeType 1 check and are skipped.
                break;
            }
            // Mode 1, posted 2000 ms after the page finishes, runs only the menu-hiding script,
            // the same text as step three of mode 0. It appends a style element whose important
            // rules hide menu, context-menu, right-click and setting-menu elements matched by
            // class names, and turns off text selection and the touch callout on video and
            // player-like elements.
            case 1: {
                // The script also starts a 100 ms interval that, on every tick, sets display none,
                // visibility hidden, opacity 0 and pointer-events none inline on each element in
                // its selector list, so menus created after the pass are hidden within about 100
                // ms.
                this.host.activity.webView.evaluateJavascript(
                    "javascript:(function() {" +
                    "    try {" +
                    "        console.log('隐藏视频播放器菜单...');" +
                    "        " +
                    "        /* 添加CSS样式隐藏各种播放器菜单 */" +
                    "        var style = document.createElement('style');" +
                    "        style.innerHTML = '" +
                    "            /* 隐藏DPlayer菜单 */" +
                    "            .dplayer-menu, .dplayer-contextmenu, .dplayer-setting-box { display: none !important; }" +
                    "            /* 隐藏Video.js菜单 */" +
                    "            .video-js .vjs-menu, .vjs-contextmenu-ui-menu { display: none !important; }" +
                    "            /* 隐藏Plyr菜单 */" +
                    "            .plyr__menu, .plyr__menu__container { display: none !important; }" +
                    "            /* 隐藏通用上下文菜单 */" +
                    "            .context-menu, .contextmenu, .right-click-menu { display: none !important; }" +
                    "            [class*=\"context\"][class*=\"menu\"] { display: none !important; }" +
                    "            [class*=\"right-click\"] { display: none !important; }" +
                    "            /* 隐藏播放器设置菜单 */" +
                    "            [class*=\"setting\"][class*=\"menu\"], [class*=\"option\"][class*=\"menu\"] { display: none !important; }" +
                    "            /* 禁用用户选择 */" +
                    "            video, .dplayer, .video-js, [class*=\"player\"] {" +
                    "                -webkit-user-select: none !important;" +
                    "                -moz-user-select: none !important;" +
                    "                -ms-user-select: none !important;" +
                    "                user-select: none !important;" +
                    "                -webkit-touch-callout: none !important;" +
                    "            }" +
                    "        ';" +
                    "        document.head.appendChild(style);" +
                    "        " +
                    "        /* 定期检查并隐藏菜单 */" +
                    "        setInterval(function() {" +
                    "            var menus = document.querySelectorAll('.dplayer-menu, .dplayer-contextmenu, .context-menu, .contextmenu, [class*=\"menu\"][class*=\"video\"], [class*=\"menu\"][class*=\"player\"]');" +
                    "            menus.forEach(function(menu) {" +
                    "                menu.style.display = 'none';" +
                    "                menu.style.visibility = 'hidden';" +
                    "                menu.style.opacity = '0';" +
                    "                menu.style.pointerEvents = 'none';" +
                    "            });" +
                    "        }, 100);" +
                    "        " +
                    "        console.log('视频播放器菜单隐藏完成');" +
                    "    } catch(e) {" +
                    "        console.error('隐藏视频播放器菜单失败: ', e);" +
                    "    }" +
                    "})()", null);
                // Returning here ends run just as break does in mode 0, since nothing follows the
                // switch.
                return;
            }
            // Reached by mode 2, which PageWebViewClient posts 5000 ms after the page finishes,
            // and by any mode other than 0 or 1.
            default: {
                // Same menu-hiding script as mode 1, so once all three posted tasks have run, a
                // page holds four copies of this style element and its 100 ms timer: one from
                // onPageFinished, one from mode 0, one from mode 1 and one here.
                this.host.activity.webView.evaluateJavascript(
                    "javascript:(function() {" +
                    "    try {" +
                    "        console.log('隐藏视频播放器菜单...');" +
                    "        " +
                    "        /* 添加CSS样式隐藏各种播放器菜单 */" +
                    "        var style = document.createElement('style');" +
                    "        style.innerHTML = '" +
                    "            /* 隐藏DPlayer菜单 */" +
                    "            .dplayer-menu, .dplayer-contextmenu, .dplayer-setting-box { display: none !important; }" +
                    "            /* 隐藏Video.js菜单 */" +
                    "            .video-js .vjs-menu, .vjs-contextmenu-ui-menu { display: none !important; }" +
                    "            /* 隐藏Plyr菜单 */" +
                    "            .plyr__menu, .plyr__menu__container { display: none !important; }" +
                    "            /* 隐藏通用上下文菜单 */" +
                    "            .context-menu, .contextmenu, .right-click-menu { display: none !important; }" +
                    "            [class*=\"context\"][class*=\"menu\"] { display: none !important; }" +
                    "            [class*=\"right-click\"] { display: none !important; }" +
                    "            /* 隐藏播放器设置菜单 */" +
                    "            [class*=\"setting\"][class*=\"menu\"], [class*=\"option\"][class*=\"menu\"] { display: none !important; }" +
                    "            /* 禁用用户选择 */" +
                    "            video, .dplayer, .video-js, [class*=\"player\"] {" +
                    "                -webkit-user-select: none !important;" +
                    "                -moz-user-select: none !important;" +
                    "                -ms-user-select: none !important;" +
                    "                user-select: none !important;" +
                    "                -webkit-touch-callout: none !important;" +
                    "            }" +
                    "        ';" +
                    "        document.head.appendChild(style);" +
                    "        " +
                    "        /* 定期检查并隐藏菜单 */" +
                    "        setInterval(function() {" +
                    "            var menus = document.querySelectorAll('.dplayer-menu, .dplayer-contextmenu, .context-menu, .contextmenu, [class*=\"menu\"][class*=\"video\"], [class*=\"menu\"][class*=\"player\"]');" +
                    "            menus.forEach(function(menu) {" +
                    "                menu.style.display = 'none';" +
                    "                menu.style.visibility = 'hidden';" +
                    "                menu.style.opacity = '0';" +
                    "                menu.style.pointerEvents = 'none';" +
                    "            });" +
                    "        }, 100);" +
                    "        " +
                    "        console.log('视频播放器菜单隐藏完成');" +
                    "    } catch(e) {" +
                    "        console.error('隐藏视频播放器菜单失败: ', e);" +
                    "    }" +
                    "})()", null);
                return;
            }
        }
    }
}
