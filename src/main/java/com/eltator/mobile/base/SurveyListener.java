package com.eltator.mobile.base;

/** Implemented by the game: told whether the user has done the survey. */
public interface SurveyListener {
    void surveyResult(boolean done);
}
