/*
 * Maps each question type code to the class that implements it, passing the applet and the code on
 * to the new object. Several codes share a class: CreateInf and CreateCS both give TInfQuestion,
 * CreateGQ, CreateVQ, CreateDD and CreateSQ give TDragDrop, CreateNQ and CreateSlQ give
 * TNumberQuestion, and CreateES and CreateWT go through Radio.CreateRadio. Because the code is
 * passed on, a shared class receives the exact type it was created for.
 */
package Quanonor;

/**
 * One factory per question type code; the section reader picks one by the code in the stream.
 */
public class Creator {
	public static unBaseQuestion CreateInf(unTestApplet app, int QuestionType) { return new TInfQuestion(app, QuestionType); }
	public static unBaseQuestion CreateCS(unTestApplet app, int QuestionType) { return new TInfQuestion(app, QuestionType); }
	public static unBaseQuestion CreateFQ(unTestApplet app, int QuestionType) { return new TFormulaQuestion(app, QuestionType); }
	/**
	 * Goes through the static factory rather than the constructor; both give a new Radio.
	 */
	public static unBaseQuestion CreateES(unTestApplet app, int QuestionType) { return Radio.CreateRadio(app, QuestionType); }
	public static unBaseQuestion CreateWT(unTestApplet app, int QuestionType) { return Radio.CreateRadio(app, QuestionType); }
	public static unBaseQuestion CreateWC(unTestApplet app, int QuestionType) { return new TWaitClick(app, QuestionType); }
	public static unBaseQuestion CreateRS(unTestApplet app, int QuestionType) { return new TRegionsSelect(app, QuestionType); }
	public static unBaseQuestion CreateGQ(unTestApplet app, int QuestionType) { return new TDragDrop(app, QuestionType); }
	public static unBaseQuestion CreateVQ(unTestApplet app, int QuestionType) { return new TDragDrop(app, QuestionType); }
	public static unBaseQuestion CreateDD(unTestApplet app, int QuestionType) { return new TDragDrop(app, QuestionType); }
	public static unBaseQuestion CreateSQ(unTestApplet app, int QuestionType) { return new TDragDrop(app, QuestionType); }
	public static unBaseQuestion CreateNQ(unTestApplet app, int QuestionType) { return new TNumberQuestion(app, QuestionType); }
	public static unBaseQuestion CreateSlQ(unTestApplet app, int QuestionType) { return new TNumberQuestion(app, QuestionType); }
	public static unBaseQuestion CreateNav(unTestApplet app, int QuestionType) { return new TNavigator(app, QuestionType); }
	public static unBaseQuestion CreateLog(unTestApplet app, int QuestionType) { return new TLogin(app, QuestionType); }
}
