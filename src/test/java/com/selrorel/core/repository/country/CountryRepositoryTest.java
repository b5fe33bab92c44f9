package com.selrorel.core.repository.country;

import static org.junit.Assert.assertEquals;

import com.selrorel.core.CoreTestEnvironment;
import com.selrorel.core.model.entity.country.Country;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone sign-in's country list comes from the bundled asset. */
@RunWith(RobolectricTestRunner.class)
public class CountryRepositoryTest {
    private final CoreTestEnvironment env = new CoreTestEnvironment();

    @Before
    public void setUp() throws Exception {
        env.setUp();
    }

    @After
    public void tearDown() throws Exception {
        env.tearDown();
    }

    @Test
    public void readsTheCountriesOfTheAsset() {
        List<Country> countries = env.appScope.getInstance(ICountryRepository.class).getCountryList().blockingGet();
        assertEquals(new Country("United States", "+1", "\uD83C\uDDFA\uD83C\uDDF8"), countries.get(0));
    }
}
