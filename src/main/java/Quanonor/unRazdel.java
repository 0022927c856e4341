/*
 * Holds one section's questions and runs them from load to scoring. LoadFromFile reads the section
 * header and builds each question through QuestionCreate; makeComplex and reOrd then filter,
 * shuffle and trim the array; TestAnswer, ResultRazd and getStateAnswer score it. restoreState can
 * rebuild the array from a saved token string. Questions and AllQuest are shared state: reOrd,
 * makeComplex and restoreState replace the array and reset AllQuest, and the scoring loops that
 * stop at AllQuest rely on that count matching the array. The applet's curQuestion picks which
 * question setAnswer changes.
 */
package Quanonor;

import java.awt.Panel;
import java.util.StringTokenizer;

public class unRazdel {
    unTestApplet app;
    /**
     * Number of questions reOrd keeps; a value below 1, or one at least the question count, keeps
     * them all. makeComplex lowers it to the filtered count.
     */
    public int SelectedQuestions;
    /**
     * Read from one byte in LoadFromFile; 0 makes reOrd shuffle, and any other value keeps file
     * order.
     */
    public int QuestionsOrd;
    public String RazdelName;
    public unBaseQuestion[] Questions;
    /**
     * Count of live entries. getStateAnswer, ResultRazd and RazdWeight loop to it rather than to
     * Questions.length, so it must be kept in step whenever the array is replaced.
     */
    public int AllQuest;
    public boolean restorePR;

    /**
     * Slots start null until LoadFromFile fills them, and the name is a placeholder that
     * LoadFromFile overwrites.
     */
    public unRazdel(unTestApplet _app, int _AllQuestionsNumb, int RazdelNumb) {
        app = _app;
        RazdelName = "Название раздела";
        Questions = new unBaseQuestion[_AllQuestionsNumb];
        restorePR = false;
    }

    /**
     * Maps a type code read from the file to the factory that builds it; several codes share one
     * factory (3 and 16, 4 and 11, and 1, 2, 9 and 10 all go to Radio). Any other code yields
     * null, which LoadFromFile treats as a fatal format error.
     */
    private unBaseQuestion QuestionCreate(int QuestionType) {
        switch (QuestionType) {
            case 0: //Text    {1.0}
                return Creator.CreateInf(app, QuestionType);
            case 5: //FillQ   {1.0}
                return Creator.CreateFQ(app, QuestionType);
            case 16: // conrolES
            case 3://ES
                return Creator.CreateES(app, QuestionType);
            case 11: //WebText
            case 4: //WordsToTypeingWT
                return Creator.CreateWT(app, QuestionType);
            case 6: //WordsToChoiceWC
                return Creator.CreateWC(app, QuestionType);
            case 17: //Creator.CreateCS:
                return Creator.CreateCS(app, QuestionType);
            case 15: //Creator.CreateRS:
                return Creator.CreateRS(app, QuestionType);
            case 13: //Creator.CreateGQ:
                return Creator.CreateGQ(app, QuestionType);
            case 12:
                return Creator.CreateVQ(app, QuestionType);
            case 14: return Creator.CreateDD(app, QuestionType);

            case 7:
                return Creator.CreateNQ(app, QuestionType);
            case 18: return Creator.CreateNav(app, QuestionType);
            case 19: return Creator.CreateLog(app, QuestionType);
            case 20: return Creator.CreateSlQ(app, QuestionType);
            case 8:
                return Creator.CreateSQ(app, QuestionType);
            case 1: // ChoiceYesRC
            case 2: // ChoiceYesRC
            case 9: // ChoiceYesRC
            case 10: // ChoiceYesRC
                return Radio.CreateRadio(app, QuestionType);
        }
        return null;
    }

    /**
     * Calls each question's own preparation in array order, with a progress line on stderr once
     * All.Debug exceeds 20.
     */
    public void BeforeExecution() {
        for (int iQuest = 0; iQuest < Questions.length; iQuest++) {
            Questions[iQuest].BeforeExecution();
            if (All.Debug > 20) {
                System.err.println("Загрузка вопроса: " + (iQuest + 1) + ". " + Questions[iQuest].QuestionName);
            }
        }
    }

    /**
     * Results come back through the first element of each one-element array, which is zeroed
     * first. Types 19, 0, 18 and 17 are neither counted nor weighed. Weights are scaled by 1/100,
     * so a question of weight 50 adds 0.5 to AllWeight.
     */
    public void TestAnswer(int[] QuestNumb, int[] YesQuestNumb, double[] AllWeight, double[] YesWeight) {
        unBaseQuestion Q = null;
        QuestNumb[0] = 0;
        YesQuestNumb[0] = 0;
        AllWeight[0] = 0;
        YesWeight[0] = 0;
        for (int iQuest = 0; iQuest < Questions.length; iQuest++) {
            Q = Questions[iQuest];
            if (Q.QuestionType != 19 && // Log.. logical conditions
                    Q.QuestionType != 0 && // Текст
                    Q.QuestionType != 18 && // Nav
                    Q.QuestionType != 17) { //CS

                QuestNumb[0]++;
                AllWeight[0] = AllWeight[0] + Q.QuestionWeight / 100.0;
                boolean TestResult = Q.TestAnswer();
                if (TestResult) {
                    YesQuestNumb[0]++;
                    double HelpLength = 0;
                    if (Q.HelpArray != null) {
                        HelpLength = Q.HelpArray.length;
                    }
                    // A correct answer loses weight in proportion to MaxHelp over the number of
                    // help entries: weight 100, four help entries and MaxHelp 1 give 100*(4-1)/4 =
                    // 75, adding 0.75.
                    if (HelpLength > 0.9) {
                        double _QuestionWeight = Q.QuestionWeight * (HelpLength - Q.MaxHelp) / HelpLength;
                        YesWeight[0] = YesWeight[0] + _QuestionWeight / 100.0;
                    } else {
                        YesWeight[0] = YesWeight[0] + Q.QuestionWeight / 100.0;
                    }
                }
                // Protocol 2 or 3 logs only wrong answers, and 4 and above logs every answer; the
                // text is appended to the shared static exchangeBuffer.
                if ((app.Test.Protocol >= 2 && !TestResult) || app.Test.Protocol >= 4) {
                    unTestApplet.exchangeBuffer = unTestApplet.exchangeBuffer + "\n" + "----------------------------------------------------------------------";
                    // A question of weight 50 with an empty name gets no header line, only the
                    // separator and the verdict.
                    if (Q.QuestionWeight == 50 && Q.QuestionName.length() <= 0) {
                        unTestApplet.exchangeBuffer = unTestApplet.exchangeBuffer + "\n";
                    } else {
                        unTestApplet.exchangeBuffer = unTestApplet.exchangeBuffer + "\n" + "В_о_п_р_о_с: " + Q.QuestionName + " вес=" + Q.QuestionWeight + " - ";
                    }
                    if (TestResult) {
                        unTestApplet.exchangeBuffer = unTestApplet.exchangeBuffer + "п_р_а_в_и_л_ь_н_о.\n";
                    } else {
                        unTestApplet.exchangeBuffer = unTestApplet.exchangeBuffer + "н_е_п_р_а_в_и_л_ь_н_о.\n";
                    }
                    // Always true inside this block, so each logged question also appends its own
                    // detail.
                    if (app.Test.Protocol >= 2) {
                        Q.addProtocol(TestResult);
                    }
                }
            }
        }
    }

    /**
     * Reads in a fixed order: marker byte 16, an integer for SelectedQuestions, an order byte, the
     * name string, a question count, then for each question a marker byte 1, a type byte and a
     * body read by the question itself. A failed read before the loop falls through with Result
     * false; a wrong marker or an unknown type returns false at once.
     */
    public boolean LoadFromFile(unTest Test, int curRazdel, int Procent, int ScrNumber) {
        byte[] B1 = new byte[1];
        int[] I1 = new int[1];
        int QuestionType;
        String[] S = new String[1];
        boolean Result = true;
        Result = unInetFile.ReadByte(B1);
        if (Result && B1[0] == 16) { //начало описания раздела
            Result = unInetFile.MyReadInteger(I1);
            if (Result) {
                SelectedQuestions = I1[0];
                Result = unInetFile.ReadByte(B1);
                if (Result) {
                    QuestionsOrd = B1[0];
                    Result = unInetFile.MyReadString(S);
                    if (Result) {
                        RazdelName = S[0];
                        // Progress text combines ScrNumber, Procent and the section name; a
                        // standalone window also shows it as its title.
                        unTestApplet.extMessage = "" + ScrNumber + "   " + Procent + "% Раздел: " + RazdelName;
                        if (app.standAlone && unTestApplet.fMain != null) {
                            unTestApplet.fMain.setTitle(unTestApplet.extMessage);
                        }
                        AllQuest = 0;
                        Result = unInetFile.MyReadInteger(I1);
                        if (Result) {
                            AllQuest = I1[0];
                            // Replaces the array, so earlier contents are dropped; slots after a
                            // failed read stay null.
                            Questions = new unBaseQuestion[AllQuest];
                            for (int iQuest = 0; iQuest < AllQuest; iQuest++) {
                                Result = unInetFile.ReadByte(B1);
                                if (Result && B1[0] == 1) {//начало описания вопроса
                                    Result = unInetFile.ReadByte(B1);
                                    if (Result) {
                                        // The byte is signed, so codes above 127 come out negative
                                        // and fall to the null branch of QuestionCreate.
                                        QuestionType = B1[0];
                                        unBaseQuestion BQ = QuestionCreate(QuestionType);
                                        if (BQ != null) {
                                            // The label is the 1-based section and question
                                            // number: curRazdel 0 and iQuest 2 give "1.3". IsLabel
                                            // and restoreState look questions up by this string.
                                            BQ.Metka = "" + (curRazdel + 1) + "." + (iQuest + 1);
                                            Result = BQ.ReadFromDisk(Test);
                                            // Breaking leaves Result false, which is what the
                                            // method returns.
                                            if (!Result) {
                                                break;
                                            }
                                            Questions[iQuest] = BQ;
                                        } else {
                                            return false;
                                        }
                                    } else {
                                        break;
                                    }
                                } else {
                                    System.out.println("TRazdel.LoadFromFile. Неправильный идентификатор вопроса номер" + Integer.toString(iQuest + 1));
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            System.out.println("TRazdel.LoadFromFile. Неправильный идентификатор раздела.");
            return false;
        }
        return Result;
    }

    /**
     * Steps run in this order: strip navigation and logic questions, optionally shuffle, trim to
     * SelectedQuestions, then put the first logic question back at the front. For [Log, A, Nav, B]
     * with file order kept and no trimming, the result is [Log, A, B].
     */
    public void reOrd() {
        int iQuest = 0;
        int iRand = 0;
        unBaseQuestion L = null;
        boolean found = true;
        unBaseQuestion temp = null;
        AllQuest = Questions.length;
        // Each pass removes one type 18 or 19 entry by shifting the tail left, then rescans from
        // the start; the loop ends after a pass that finds none. Only the first type 19 is
        // remembered; other type 19 entries and all type 18 entries are dropped.
        while (found && AllQuest > 0) {
            found = false;
            iRand = 0;
            while (iRand < AllQuest) {
                if (Questions[iRand].QuestionType == 18
                        || Questions[iRand].QuestionType == 19) {
                    if (L == null && Questions[iRand].QuestionType == 19) {
                        L = Questions[iRand];
                    }
                    found = true;
                    for (int i = iRand; i < AllQuest - 1; i++) {
                        Questions[i] = Questions[i + 1];
                    }
                    AllQuest--;
                    break;
                }
                iRand++;
            }
        }
        // Shifting left leaves stale tail slots, so the array is copied down to AllQuest entries.
        if (AllQuest != Questions.length) {
            unBaseQuestion[] QuestionsNew = new unBaseQuestion[AllQuest];
            for (iQuest = 0; iQuest < AllQuest; iQuest++) {
                QuestionsNew[iQuest] = Questions[iQuest];
            }
            Questions = QuestionsNew;
        }
        // Does AllQuest swaps. Each picks a random slot and swaps it with its mirror about 10% of
        // the time (slot 2 of 10 with slot 7), with slot (AllQuest-1-iRand)/2 about 27% of the
        // time, and otherwise with slot 0.
        if (QuestionsOrd == 0) {
            for (iQuest = 0; iQuest < AllQuest; iQuest++) {
                iRand = (int) (Math.random() * AllQuest);
                if (iRand >= AllQuest) {
                    iRand = 0;
                }
                if (Math.random() > 0.9) {
                    temp = Questions[iRand];
                    Questions[iRand] = Questions[AllQuest - 1 - iRand];
                    Questions[AllQuest - 1 - iRand] = temp;
                } else if (Math.random() > 0.7) {
                    temp = Questions[iRand];
                    int i = (AllQuest - 1 - iRand) / 2;
                    Questions[iRand] = Questions[i];
                    Questions[i] = temp;
                } else {
                    temp = Questions[iRand];
                    Questions[iRand] = Questions[0];
                    Questions[0] = temp;
                }
            }
        }
        iQuest = 0;
        int OldAllQuest = AllQuest;
        // Each step overwrites a random slot with the last one and shrinks the count. For example,
        // AllQuest 10 and SelectedQuestions 6 remove four questions, then the loop breaks. Zero or
        // less keeps every question.
        if (SelectedQuestions >= 1 && SelectedQuestions < AllQuest) {
            for (; (iQuest < OldAllQuest); iQuest++) {
                iRand = (int) (Math.random() * AllQuest);
                if (iRand >= AllQuest) {
                    iRand = 0;
                }
                Questions[iRand] = Questions[AllQuest - 1];
                AllQuest = AllQuest - 1;
                if (SelectedQuestions >= AllQuest) {
                    break;
                }
            }
        }
        // The kept logic question goes to index 0 and is counted in AllQuest, so the scoring loops
        // include it.
        unBaseQuestion[] QuestionsNew = null;
        if (L != null) {
            QuestionsNew = new unBaseQuestion[AllQuest + 1];
            QuestionsNew[0] = L;
            for (iQuest = 0; iQuest < AllQuest; iQuest++) {
                QuestionsNew[iQuest + 1] = Questions[iQuest];
            }
            AllQuest++;
        } else {
            QuestionsNew = new unBaseQuestion[AllQuest];
            for (iQuest = 0; iQuest < AllQuest; iQuest++) {
                QuestionsNew[iQuest] = Questions[iQuest];
            }

        }
        Questions = QuestionsNew;
    }
    // 0 - пустая страница

    // 1 - частичное выполнение
    // 2 - возможное выполнение
    // 3 - полное выполнение

    public byte getStateAnswer() {
        // Summarizes QuestionState over the first AllQuest entries: it returns 0 unless some state
        // is 3 or 2, 3 when every entry is 3, 1 when any entry is 1, and 2 otherwise. States 3, 3,
        // 2, 0 give 2; states 3, 1, 0 give 1; all 1 gives 0.
        int Result = 0;
        int Yes = 0, No = 0, YesNo = 0;
        for (int i = 0; i < AllQuest; i++) {
            switch (Questions[i].QuestionState) {
                case 3:
                    Yes++;
                    break;
                case 2:
                    YesNo++;
                    break;
                case 1:
                    No++;
                    break;
            }
        }
        Result = Yes + YesNo;
        if (Result > 0) {
            if (Yes == AllQuest) {
                Result = 3;
            } else if (No > 0) {
                Result = 1;
            } else {
                Result = 2;
            }
        }
        return (byte) Result;
    }

    public void setAnswer(byte _state) {
        // app.curQuestion is 1-based, so question 1 sets slot 0.
        Questions[app.curQuestion - 1].QuestionState = _state;
    }

    public void SaveAnswer(Panel arrPanel) {
    }

    /**
     * Sums raw weights, not divided by 100 as in TestAnswer, of questions that have a non-zero
     * state and pass TestAnswer.
     */
    public double ResultRazd() {
        double Result = 0;
        for (int i = 0; i < AllQuest; i++) {
            if (Questions[i].QuestionState != 0 && Questions[i].TestAnswer()) {
                Result = Result + Questions[i].QuestionWeight;
            }
        }
        return Result;
    }

    /**
     * Total raw weight of the first AllQuest entries, the ceiling for ResultRazd.
     */
    public double RazdWeight() {
        double Result = 0;
        for (int i = 0; i < AllQuest; i++) {
            Result = Result + Questions[i].QuestionWeight;
        }
        return Result;
    }

    /**
     * Counts the questions whose own InComplex check passes, scanning the whole array.
     */
    public int InComplex() {
        int questCount = 0;
        for (int iQuest = 0; iQuest < Questions.length; iQuest++) {
            if (Questions[iQuest].InComplex()) {
                questCount = questCount + 1;
            }
        }
        return questCount;
    }

    /**
     * Keeps only passing questions, in their order. When none pass, the array is left unchanged
     * and a message with All.maxComplex and All.minComplex goes to stderr. SelectedQuestions is
     * capped at the new length.
     */
    public void makeComplex() {
        int questCount = InComplex();
        if (questCount == 0) {
            System.err.println("Нет вопросов заданной сложности " + All.maxComplex + "-" + All.minComplex);
            return;
        }
        unBaseQuestion[] QuestionsNew = new unBaseQuestion[questCount];
        int iQuestNew = 0;
        for (int iQuest = 0; iQuest < Questions.length; iQuest++) {
            if (Questions[iQuest].InComplex()) {
                QuestionsNew[iQuestNew] = Questions[iQuest];
                iQuestNew++;
            }
        }
        Questions = QuestionsNew;
        if (SelectedQuestions > Questions.length) {
            SelectedQuestions = Questions.length;
        }
        AllQuest = Questions.length;
    }

    /**
     * Exact, case-sensitive match on Metka. The first hit's 0-based index goes to curQuestion[0];
     * a miss sets it to 0 and returns false.
     */
    public boolean IsLabel(String Metka, int[] curQuestion) {
        for (int iQuestion = 0; iQuestion <= Questions.length - 1; iQuestion++) {
            if (Questions[iQuestion].Metka.equals(Metka)) {
                curQuestion[0] = iQuestion;
                return true;
            }
        }
        curQuestion[0] = 0;
        return false;
    }

    /*
     S = (Metka rDel QuestionType rDel [True|False] rDel QuestionState rDel question state)+
     */
    public boolean restoreState(String S) {
        // Null or blank input returns false with nothing changed.
        if (S == null) {
            return false;
        }
        if (S.trim().length() == 0) {
            return false;
        }
        // StringTokenizer skips consecutive delimiters, so an empty field shifts later fields into
        // the wrong positions.
        StringTokenizer tk = new StringTokenizer(S, "" + All.rDel, false);
        unBaseQuestion Q = null;
        unBaseQuestion[] newQuestions = new unBaseQuestion[Questions.length];
        for (int iQ = 0; iQ < Questions.length; iQ++) {
            newQuestions[iQ] = null;
        }
        int newCount = 0;

        String Metka, t;
        int QType, QuestionState;
        String NoAnswer;
        // Each record takes five tokens. A missing token returns false after earlier records have
        // already changed their questions, though Questions itself is only replaced at the end.
        while (tk.hasMoreTokens()) {
            Metka = tk.nextToken();
            //QuestionType
            QType = 0;
            if (!tk.hasMoreTokens()) {
                return false;
            }

            t = tk.nextToken();
            try {
                QType = Integer.parseInt(t);
            } catch (Exception ex) {
                System.err.print("Error in QuestionType: " + t);
                return false;
            }
            Q = null;
            // Matches the label case-insensitively and also the type, skipping questions whose
            // restorePR is set, so two records with the same label and type go to two different
            // questions.
            for (int iQ = 0; iQ < Questions.length; iQ++) {
                if (Metka.equalsIgnoreCase(Questions[iQ].Metka) && Questions[iQ].QuestionType == QType) {
                    if (!Questions[iQ].restorePR) {
                        Q = Questions[iQ];
                        Q.restorePR = true;
                        break;
                    }
                }
            }
            if (Q == null) {
                System.err.println("Question " + Metka + " not found.");
                return false;
            }
            //NoAnswer
            if (!tk.hasMoreTokens()) {
                return false;
            }

            t = tk.nextToken();
            NoAnswer = t;
            Q.NoAnswer = NoAnswer.equalsIgnoreCase("true");
            //QuestionState
            QuestionState = 0;
            if (!tk.hasMoreTokens()) {
                return false;
            }

            t = tk.nextToken();
            // A non-numeric state is reported but does not stop the restore; the state then stays
            // 0.
            try {
                QuestionState = Integer.parseInt(t);
            } catch (Exception ex) {
                System.err.print("Error in QuestionState: " + t);
            }
            if (!tk.hasMoreTokens()) {
                return false;
            }

            t = tk.nextToken();
            if (!Q.restoreState(t)) {
                System.err.print("Error in restore Question: " + Q.Metka + "  " + t);
                return false;
            }
            Q.QuestionState = (byte) QuestionState;
            newQuestions[newCount] = Q;
            newCount++;
        }
        // Questions becomes exactly the restored ones in string order; questions not named in S
        // are dropped.
        Questions = new unBaseQuestion[newCount];
        for (int iQ = 0; iQ < newCount; iQ++) {
            Questions[iQ] = newQuestions[iQ];
        }
        AllQuest = newCount;
        return true;
    }


}
