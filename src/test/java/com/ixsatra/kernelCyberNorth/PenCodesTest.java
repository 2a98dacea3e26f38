/*
 * Drives KerneltecSDK from simulated pen notifications through the PenTestSupport rule t. t starts
 * the SDK and connects the pen, then sends notifications: send takes a kind and a value, and tap
 * takes a code. It records listener calls as text events, which expect waits for. Each test
 * registers only the listeners it needs, and the course tests switch the SDK into course mode
 * first. The expected file URLs are built with t.files from folders named after book and course
 * ids such as 101 and 301.
 */
package com.ixsatra.kernelCyberNorth;

import static org.junit.Assert.assertFalse;
import static standin.ReadingServerRule.await;

import android.content.Intent;

import com.ixsatra.kernelCyberNorth.apidata.BookMessageCallBack;
import com.ixsatra.kernelCyberNorth.apidata.ClickReadMessageCallBack;
import com.ixsatra.kernelCyberNorth.apidata.CourseRuleCallBack;
import com.ixsatra.kernelCyberNorth.apidata.CurriculumListCallBack;
import com.ixsatra.kernelCyberNorth.apidata.SelectLanguageCallBack;
import com.ixsatra.kernelCyberNorth.bean.NewCourseList;
import com.ixsatra.kernelCyberNorth.server.DataDownLoadServer;
import com.ixsatra.kernelCyberNorth.util.BleUtil;
import com.ixsatra.kernelCyberNorth.util.CommonConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ReadingServerRule;

/** What the pen's notifications lead to, through KerneltecSDK's listeners and the stand-in server's books. */
@RunWith(RobolectricTestRunner.class)
public class PenCodesTest {
    @Rule
    public final PenTestSupport t = new PenTestSupport();

    private final BleUtil.BlePowerNotifyListener power = t.listener(BleUtil.BlePowerNotifyListener.class);
    private final BookMessageCallBack book = t.listener(BookMessageCallBack.class);
    private final ClickReadMessageCallBack read = t.listener(ClickReadMessageCallBack.class);
    private final SelectLanguageCallBack language = t.listener(SelectLanguageCallBack.class);
    private final CourseRuleCallBack rules = t.listener(CourseRuleCallBack.class);
    /**
     * Turns each delivered course into an event of the form "course <num> <name>", so expect can
     * match the list one entry at a time.
     */
    private final CurriculumListCallBack courses = list -> {
        for (NewCourseList course : list) {
            t.event("course " + course.getNum() + " " + course.getName());
        }
    };

    @Before
    public void connectThePen() throws Exception {
        // Every test begins with a started SDK and a connected pen, so the notifications that t
        // sends reach the SDK's listeners.
        t.startVerified();
        t.connectPen();
    }

    /** The SDK's listener lists outlive a test. */
    @After
    public void unregister() {
        // All six listeners are removed, whichever ones the test registered, because each test
        // registers a different subset of them.
        t.sdk.unregisterPenPowerNotify(power);
        t.sdk.unregisterBookInfo(book);
        t.sdk.unregisterClickRead(read);
        t.sdk.unregisterCourseList(courses);
        t.sdk.unregisterLanguage(language);
        t.sdk.unregisterCourseRule(rules);
    }

    @Test
    public void batteryNotificationReachesThePowerListenerAsALevel() throws Exception {
        t.sdk.registerPenPowerNotify(power);
        // A battery notification of 30 arrives at the power listener as level 2.
        t.send("A5A5A511", 30);
        t.expect("blePenPower 2");
    }

    @Test
    public void selectBookCodeThenMediaCodeGivesTheMediaCodesAudio() throws Exception {
        t.sdk.registerBookInfo(book);
        t.sdk.registerClickRead(read);
        // Selecting book 1001 first, which is answered with jmStatus 200, lets page code 11 then
        // resolve to that book's files in folder 101.
        t.tap(1001);
        t.expect("jmStatus 200");
        t.tap(11);
        t.expect("bookDetailUrl [] [" + t.files("101/audio/0/p11.wav") + "] [" + t.files("101/picture/0/p11.png") + "]");
    }

    @Test
    public void anOid3BookCodeThenAnOid3MediaCodeGivesTheMediaCodesAudio() throws Exception {
        t.sdk.registerClickRead(read);
        t.send("000001FF", 500101);
        String played = "bookDetailUrl [] [" + t.files("101/audio/0/p11.wav") + "] [" + t.files("101/picture/0/p11.png") + "]";
        // The media code is sent again on every poll until the played event appears. remove both
        // checks for it and takes it out of events.
        await(() -> {
            t.send("000001FF", 500111);
            return t.events.remove(played);
        });
    }

    @Test
    public void clickWatchSelectBookCodeOfACourseBookGivesItsCourses() throws Exception {
        // With model type "2", a select-book code leads to that book's course list rather than to
        // its book details.
        t.sdk.setModelType("2");
        t.sdk.registerCourseList(courses);
        t.tap(1001);
        t.expect("course 301 小狐狸 点视课");
    }

    @Test
    public void clickWatchSelectBookCodeOfADownloadedCourseBookGivesThatBooksCourses() throws Exception {
        // Runs the resource download service and waits for its saveDataSuccess broadcast, so book
        // 1002 is already in the local database when it is tapped.
        Robolectric.buildService(DataDownLoadServer.class, new Intent()).create().startCommand(0, 1);
        await(() -> PenTestSupport.broadcastSent("saveDataSuccess"));
        t.sdk.setModelType("2");
        t.sdk.registerCourseList(courses);
        t.tap(1002);
        t.expect("course 302 英语启蒙 点视课");
    }

    @Test
    public void aLanguageCodeAfterABookFetchedFromTheServerAsksForThatBooksLanguage() throws Exception {
        t.sdk.registerBookInfo(book);
        t.sdk.registerLanguage(language);
        // 1002 comes from the server, which saves it, and then from the database.
        t.tap(1002);
        t.expect("jmStatus 200");
        t.tap(21);
        t.tap(1002);
        t.expect("jmStatus 200");
        // 1001 has language 1; 1002 has not.
        t.tap(1001);
        t.expect("jmStatus 200");
        // Language code 1, sent right after book 1001 is selected, yields languageUrl with that
        // book's language-1 file.
        t.tap(1);
        t.expect("languageUrl " + t.files("language-1.wav"));
    }

    @Test
    public void aPageCodeAfterASelectBookCodeOfNoBookPlaysNothingAndThrowsNothing() throws Exception {
        // selectStatus is static, so it is cleared here to keep a selection made by an earlier
        // test from leaking into this one.
        CommonConstant.selectStatus = null;
        t.sdk.registerClickRead(read);
        t.tap(1999);
        // No event is expected here, so settle lets the pending work finish before the next tap
        // and before the check.
        ReadingServerRule.settle();
        t.tap(11);
        ReadingServerRule.settle();
        // The assertion message prints every event, which shows what did arrive if a bookDetailUrl
        // event slips through.
        assertFalse(t.events.toString(), t.events.stream().anyMatch(e -> e.startsWith("bookDetailUrl")));
    }

    @Test
    public void inCourseModeAMediaCodeGivesTheCourseRulesActions() throws Exception {
        // Course mode: starting course 301 plays its intro video first, then page code 11 gives a
        // sound and a picture from 301's folder.
        t.sdk.setMold("course");
        // The rule listener is handed to CourseRule directly here, while the next test uses
        // registerCourseRule instead.
        t.sdk.CourseRule(t.listener(CourseRuleCallBack.class));
        t.sdk.CourseNum(301);
        t.expect("playVideo " + t.files("301/intro.mp4"));
        t.tap(11);
        t.expect("playSound " + t.files("301/q1.wav"));
        t.expect("showPic " + t.files("301/q1.png"));
    }

    @Test
    public void aSecondCourseAfterARuleHitInTheFirstRunsItsLoadRuleForARegisteredListener() throws Exception {
        t.sdk.setMold("course");
        t.sdk.registerCourseRule(rules);
        t.sdk.CourseNum(301);
        t.expect("playVideo " + t.files("301/intro.mp4"));
        t.tap(11);
        t.expect("playSound " + t.files("301/q1.wav"));
        // Switching to course 302 after a rule has fired in 301 must still play 302's intro to the
        // registered listener.
        t.sdk.CourseNum(302);
        t.expect("playVideo " + t.files("302/intro.mp4"));
    }
}
