/*
 * Checks that LanguageRepository keeps its language list and the chosen language when a fetch
 * brings nothing or is refused. Sign-in fills the repository with the server's two languages, then
 * each test clears the in-memory list and fetches or reloads.
 */
package com.lansalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The rules by which the language list and the own language are kept between fetches.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageRepositoryTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void emptyAnswersKeepTheCachedListAndTheChosenLanguage() throws Exception {
        int me = run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann").userId;
        run.server.languages.setLanguage(me, "en");
        run.signIn("ann@example.com", 1);
        LanguageRepository repository = LanguageRepository.getInstance();
        assertEquals(2, repository.getLanguages().size());
        assertEquals("en", PreferenceUtils.getString(run.app, PrefKeys.selectLanCodeKey));

        // A later start: nothing in memory yet, and the server answers no languages and no choice.
        repository.languages.clear();
        run.server.core.languages.clear();
        run.server.languages.setLanguage(me, "");
        AtomicBoolean answered = new AtomicBoolean();
        // The flag is set only for a non-null response, so the wait also checks that an answer
        // came.
        repository.fetchLanguages(run.app, response -> answered.set(response != null));
        assertTrue(run.waitFor(answered::get));
        // English is still found though both memory and server lists were emptied, so the earlier
        // list was kept.
        assertEquals("English", repository.findLanguageByCode("en").getNameEn());
        assertEquals(2, repository.getLanguages().size());
        assertEquals("en", PreferenceUtils.getString(run.app, PrefKeys.selectLanCodeKey));
    }

    @Test
    public void aRefusedAnswerLeavesTheCachedListForTheNextStart() throws Exception {
        run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann");
        run.signIn("ann@example.com", 1);
        LanguageRepository repository = LanguageRepository.getInstance();
        assertEquals(2, repository.getLanguages().size());

        // Makes the server refuse the language fetch that follows.
        run.server.setStatusReply(LanguageRepository.CACHE_NAME, (byte) '5');
        AtomicBoolean answered = new AtomicBoolean();
        repository.fetchLanguages(run.app, response -> answered.set(true));
        assertTrue(run.waitFor(answered::get));
        // A later start reads the list from the cache.
        repository.languages.clear();
        // Reads the list from the cached file, which the refused fetch left unchanged.
        repository.loadCachedLanguages(run.app);
        assertEquals(2, repository.getLanguages().size());
    }
}
