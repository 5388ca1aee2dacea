/*
 * Builds a fixed list of localized review entries and hands it out by index, so a screen can show
 * reviewer name, title, avatar asset path, locale tag and styled review text. The first
 * getInstance call creates the single instance, which reads the device language once and runs
 * initData to fill resList. Each review string goes through getDrawableTextFromHtml, where
 * Html.fromHtml parses markup and an image getter turns any img source name into a drawable
 * through getResourceId's reflection on R.drawable. initResData packs each result into a
 * RecommendInfoRes, and getCount, getRes and getData then read the same list that initData filled.
 */
package com.miribex.PhotoFeeling.resource.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.res.RecommendInfoRes;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.screen.ScreenUtil;

/**
 * Holds one list for the whole process; nothing rebuilds it after construction, so the list
 * reflects the language seen when the instance was first created.
 */
public class RateInfoManager {

	/**
	 * Lazily created by getInstance and kept for the life of the class, so every caller shares the
	 * same list.
	 */
	private static RateInfoManager self;

	/**
	 * Filled only by initData, which clears it first; getData hands out this same object, not a
	 * copy.
	 */
	private List<RecommendInfoRes> resList = new ArrayList<>();
	/**
	 * Scratch slot reused for each entry's source text before it is parsed; after initData it only
	 * holds the last entry's string and nothing reads it later.
	 */
	private String html;
	/**
	 * Two-letter ISO language code, such as "zh" or "pt", taken from the resource configuration;
	 * only this code chooses the branch in initData.
	 */
	private String language = "";
	/**
	 * Always the application context passed from getInstance, so the singleton does not keep an
	 * Activity alive; the image getter also uses it to reach resources.
	 */
	private Context mContext;

	/**
	 * Parses s as HTML into styled text, with textSize in dp setting the square size of every
	 * inline image. Only img tags call the getter; plain text and entities such as &lt; need no
	 * images. Passing null as the tag handler means tags Html does not know are not given to any
	 * custom handler.
	 */
	private CharSequence getDrawableTextFromHtml(String s, final int textSize) {
		// The anonymous ImageGetter reads mContext, so this method only works after the
		// constructor has set it; that holds because initData runs last in the constructor.
		return Html.fromHtml(s, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				try {
					// Both width and height use this pixel value, so an image shows as a square as
					// tall as the dp size the caller passed. With textSize 20 the square is 20 dp
					// converted to pixels for the screen.
					int px = ScreenUtil.dip2px(mContext, textSize);
					// getResourceId returns 0 for an unknown name, and Resources throws
					// NotFoundException for id 0, which the catch below turns into a null
					// drawable.
					Drawable drawable = mContext.getResources().getDrawable(
							getResourceId(source));
					// Html needs bounds on the drawable; without setBounds the image would have
					// zero size and not show.
					if (drawable != null)
						drawable.setBounds(0, 0, px, px);
					return drawable;
				} catch (Exception e) {
					// Any lookup or loading failure yields null instead of breaking the whole
					// parse, so the rest of the review text still renders.
					return null;
				}
			}
		}, null);
	}

	/**
	 * Returns the shared manager and builds it on the first call; later calls ignore their context
	 * argument and return the existing instance.
	 */
	public static RateInfoManager getInstance(Context context) {
		if (self == null) {
			// Converting to the application context keeps the stored context valid for as long as
			// the static field lives.
			self = new RateInfoManager(context.getApplicationContext());
		}
		return self;
	}

	/**
	 * Private so instances come only from getInstance; the order matters because initData reads
	 * both mContext and language.
	 */
	private RateInfoManager(Context context) {
		mContext = context;
		// getLanguage gives only the language part, so every Chinese locale maps to "zh" and both
		// Brazilian and European Portuguese map to "pt", whatever their region.
		language = mContext.getResources().getConfiguration().locale
				.getLanguage();
		Log.i("RateInfoManager", language);
		// Runs once per instance; a language change after this point does not alter resList unless
		// initData runs again.
		initData();
	}

	/**
	 * Picks one block by exact match on language: "zh", "pt", "es", "ru" or "tr"; any other code,
	 * including an empty one, falls to the last else block. In every block the first three entries
	 * carry a non-empty title and the shared logo asset path, and the rest have an empty title and
	 * an avatar path from user_logo/1.png to user_logo/9.png, starting again at 1 after 9. The int
	 * after each parsed text is the same size given to getDrawableTextFromHtml, so inline images
	 * match the stored text size.
	 */
	private void initData() {
		// Clearing first means a second run replaces entries instead of adding to them.
		resList.clear();
		//预定义要使用的语言
		if (language.equals("zh")) {
			// The Chinese block is the only one whose first three entries are not in English; list
			// order here is the order getRes returns, index 0 first.
			html = "嗨，终于跟大家见面了，我是老何，lidow的产品经理。承蒙大家厚爱，lidow得以发展至今。接下来我们会持续推出更多更有趣更好玩的效果和功能，尽请期待。还有两个月我的女儿就要出生了，我希望届时有30万个5星好评，作为对她出生的祝福，大家能帮我达成这个愿望吗？";
			// Each entry follows the same steps: set html, parse it at a size, then store the
			// parsed text together with the same size so the view can draw the text at that size.
			resList.add(initResData("Leo Hart", "Lidow产品经理",
					"ui/start_lidow_logo.webp", "zh_CN",
					getDrawableTextFromHtml(html, 15), 15));

			html = "∑(っ°Д°;)っ已经忙到不知道该说些什么，各位客官的五星好评就是对我们最大的鼓励和支持(˘³˘)";
			resList.add(initResData("QUIETFOX", "Lidow总设计师",
					"ui/start_lidow_logo.webp", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "大家好！我是Owen Marsh，担任Lidow的软件攻城狮。感谢大家一直以来对Lidow的大力支持与喜爱，今后我会更加努力的为Lidow的朋友们做出新鲜、好玩的功能，希望大家让Lidow在历史的潮流中永远传承下去。";
			resList.add(initResData("Owen Marsh", "Lidow开发工程师",
					"ui/start_lidow_logo.webp", "zh_CN",
					getDrawableTextFromHtml(html, 15), 15));

			html = "超喜歡 騙照都靠你了";
			// The review entries from here on use an empty title, so a view reading getUserTitle
			// gets an empty string rather than null for these.
			resList.add(initResData("林雨晴", "", "user_logo/1.png", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "喜欢 渐变很好看!!";
			resList.add(initResData("張若涵", "", "user_logo/2.png", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "非常好的做相 變化多很有趣! 感謝程式人員！會繼續支持┗(｀ー´)┓";
			resList.add(initResData("Mint Leaf", "", "user_logo/3.png", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "風格多樣化，隨心所欲好上手";
			resList.add(initResData("趙雅文", "", "user_logo/4.png", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "P's很美 很多濾鏡PS起來真的很讚";
			resList.add(initResData("吳心怡", "", "user_logo/5.png", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "很漂亮 泡泡很可愛，還可以放大縮小，好用!";
			resList.add(initResData("周佳穎", "", "user_logo/6.png", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "好用 下載了這個之後，立馬把類似的兩個給刪除囉～";
			resList.add(initResData("Sunny Ho", "", "user_logo/7.png",
					"zh_CN", getDrawableTextFromHtml(html, 20), 20));

			html = "很棒功能超多也超美的!!";
			resList.add(initResData("許詩涵", "", "user_logo/8.png", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "简直太棒了 非常喜欢，非常特别";
			resList.add(initResData("刘晓明", "", "user_logo/9.png", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "完美，我要的功能都有了。";
			resList.add(initResData("Nova Sky", "", "user_logo/1.png", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			// Longer reviews get a smaller size, here 15 instead of 20, so the text takes less
			// space when shown at the stored size.
			html = "很有直感也很实用的app 在商店里能修图用特效的app很多，但不是图修完画质很差就是很不自然，而每一款的app都是一样的特效一样的功能，一点创新感都没有，而这一整套分为好几个程式的特效都很好用，操作简单功能也有特色，我下载了很多同系列的程式，每的都超级爱，大家也可以来玩看看哦!大推";
			resList.add(initResData("孙美玲", "", "user_logo/2.png", "zh_CN",
					getDrawableTextFromHtml(html, 15), 15));
		} else if (language.equals("pt")) {
			// The Portuguese block starts with the same three English entries that the "es", "ru",
			// "tr" and fallback blocks also use, so a change to one of them must be copied into
			// every block.
			html = "Hi, every Lidower! I am Leo Hart, PM of Lidow.Thanks for you love Lidow.We will add more effects for you, more fun, more beautiful, more magic.And I want 300,000 rate of 5 star，as a gift for my daughter to be born after 2 months. Can you help me?";
			resList.add(initResData("Leo Hart", "Lidow PM",
					"ui/start_lidow_logo.webp", "en",
					getDrawableTextFromHtml(html, 15), 15));

			html = "∑(っ°Д°;)っIt's so busy that I don't know what to say to you, my friends, five-star praise is our greatest encouragement and support(˘³˘)!";
			resList.add(initResData("QUIETFOX", "Lidow designer",
					"ui/start_lidow_logo.webp", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "Ladies and Gentlemen！ My name is Owen Marsh, as the Lidow software engineer. Thanks for everyone has been support the Lidow vigorously and love it. In the future, I will be more efforts to make fresh, fun functions to Lidow Fans. And I hope the Lidow in the tide of history will never be passed along.";
			resList.add(initResData("Owen Marsh", "Soft engineer",
					"ui/start_lidow_logo.webp", "en",
					getDrawableTextFromHtml(html, 15), 15));

			html = "O melhor de todos Eu usa vários App para edição de foto mais o LIDOW  tem tudo li se precisa... Ameiiiii";
			// This entry's locale tag is "pt_BR" while the other Portuguese reviews use "pt_PT";
			// the tag is stored as given and plays no part in which block runs.
			resList.add(initResData("Clara Mendes", "", "user_logo/1.png",
					"pt_BR", getDrawableTextFromHtml(html, 20), 20));

			html = "O melhor editor do mundoooo Adoreiii tenho certeza q vcs tambem irao adoraaaar muito msm baixem super-recomendo";
			resList.add(initResData("Nina Prado", "", "user_logo/2.png",
					"pt_PT", getDrawableTextFromHtml(html, 20), 20));

			html = "Otimo! Bom editor, com varios efeitos e opcoes variadas, um dos melhores recomendo…";
			resList.add(initResData("Caio Rocha", "", "user_logo/3.png",
					"pt_PT", getDrawableTextFromHtml(html, 20), 20));

			html = "MEU DEUS *-* Genteee! Eu não vivo sem editor de fotos e depois de muitos que tive esse eh o melhor...Tem tudo oque os outros possuem e ainda melhor em!  Meu celular eh um Samsung Galaxy Duos Treend e nele funciona super bem ♡♡♡";
			resList.add(initResData("Bianca Torres", "", "user_logo/4.png",
					"pt_PT", getDrawableTextFromHtml(html, 15), 15));

			html = "EU Tipo que fiquei em dúvida mais simplesmente é o melhor ! Recomendei pra família e amigos…";
			resList.add(initResData("Duda Campos", "", "user_logo/5.png",
					"pt_PT", getDrawableTextFromHtml(html, 20), 20));

			html = "Amei! Melhor app editor q eu ja vi se pudesse daria 100 estrelas";
			resList.add(initResData("Livia Moura", "", "user_logo/6.png",
					"pt_PT", getDrawableTextFromHtml(html, 20), 20));

			html = "Melhor app de foto Não trava, varias funções, filtros lindos, ótimo";
			resList.add(initResData("Bruna Tavares", "", "user_logo/7.png",
					"pt_PT", getDrawableTextFromHtml(html, 20), 20));

			html = "Simples, leve, util. Otimos recursos, nao estraga a qualidade da imagem, nao trava e nao pesa na memoria do celular..";
			resList.add(initResData("Iris Fontes", "", "user_logo/8.png",
					"pt_PT", getDrawableTextFromHtml(html, 20), 20));

			html = "Eu amo esse app! Simplesmente perfeitoo !! Já uso ele à  mais de 1 ano  , e não me canso  dele ♡";
			resList.add(initResData("Paula Reis", "", "user_logo/9.png",
					"pt_PT", getDrawableTextFromHtml(html, 20), 20));

			html = "Amei, melhor APP do mundo❤ Amei melhor do mundo melhor MSM baixem n vão se arrenpender";
			resList.add(initResData("Vera Lopes", "", "user_logo/1.png",
					"pt_PT", getDrawableTextFromHtml(html, 20), 20));

			html = "INCRÍVEL! Nossa!!! É simplesmente, o melhor App de edição de fotos que eu já vi. Claro que ainda faltam alguns detalhes pra ele ficar PERFEITO, mas é muito rentável.";
			// Sizes here vary between 15, 18 and 20 with the text length; the number passed to
			// getDrawableTextFromHtml and the one stored must stay equal.
			resList.add(initResData("Marcos Dias", "", "user_logo/2.png",
					"pt_PT", getDrawableTextFromHtml(html, 18), 18));

			html = "ncrível Simplesmente maravilhoso. Os efeitos são ótimos e a facilidade de uso é excelente.";
			resList.add(initResData("Helena Castro", "", "user_logo/3.png",
					"pt_PT", getDrawableTextFromHtml(html, 20), 20));

			html = "Ótimo! App muito bom, não trava, tem filtros e efeitos incríveis. Completíssimo e muito fácil de usar. E as propagandas são tranquilas.";
			resList.add(initResData("Lia Nunes Vogel", "", "user_logo/4.png",
					"pt_PT", getDrawableTextFromHtml(html, 20), 20));

			html = "Amooooooooooo♡♡♡♡ Antes eu tinha tipo uns 10 editores de fotos, mas depois que eu baixei este, facilitou muito!!  Mega completo!!";
			resList.add(initResData("Tamires Barros", "", "user_logo/5.png",
					"pt_PT", getDrawableTextFromHtml(html, 20), 20));

			html = "Eu uso a muito tempo e nao troco por nada, super funcional com efeitos e ferramentas incríveis, simplesmente um doa melhores aplicativos de edição de fotos que já foi inventado";
			resList.add(initResData("yasmin lulu", "", "user_logo/6.png",
					"pt_PT", getDrawableTextFromHtml(html, 18), 18));

			html = "☆☆☆Perfeito Parabéns para quem criou super espetacular baixem ele é muito bom *-* ☆☆☆ Perfeito espetacular";
			resList.add(initResData("Thaina Pereira Dos Anjos", "",
					"user_logo/7.png", "pt_PT",
					getDrawableTextFromHtml(html, 20), 20));

			html = "Simplismente ameiii♡ Boom, muiiitoo, eficiente, e olhaa edita as fotos super bem, acheii que precisaria de mais editor pra editar minhas fotos tipo, espelho, borda, e tem tudo nesse app. Boom ameii!♡";
			resList.add(initResData("Rosa Almeida", "", "user_logo/8.png",
					"pt_PT", getDrawableTextFromHtml(html, 15), 15));

		} else if (language.equals("es")) {
			// The Spanish block uses region tags es_419, es_ES and es_US on its reviews, and these
			// only label the entries.
			html = "Hi, every Lidower! I am Leo Hart, PM of Lidow.Thanks for you love Lidow.We will add more effects for you, more fun, more beautiful, more magic.And I want 300,000 rate of 5 star，as a gift for my daughter to be born after 2 months. Can you help me?";
			resList.add(initResData("Leo Hart", "Lidow PM",
					"ui/start_lidow_logo.webp", "en",
					getDrawableTextFromHtml(html, 15), 15));

			html = "∑(っ°Д°;)っIt's so busy that I don't know what to say to you, my friends, five-star praise is our greatest encouragement and support(˘³˘)!";
			resList.add(initResData("QUIETFOX", "Lidow designer",
					"ui/start_lidow_logo.webp", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "Ladies and Gentlemen！ My name is Owen Marsh, as the Lidow software engineer. Thanks for everyone has been support the Lidow vigorously and love it. In the future, I will be more efforts to make fresh, fun functions to Lidow Fans. And I hope the Lidow in the tide of history will never be passed along.";
			resList.add(initResData("Owen Marsh", "Soft engineer",
					"ui/start_lidow_logo.webp", "en",
					getDrawableTextFromHtml(html, 15), 15));

			html = "Genial Tiene todo tipo de filtros y mil opciones de todo 10 puntos";
			// Reviews start at avatar 1 again after the shared entries, following the same 1 to 9
			// order as the other blocks.
			resList.add(initResData("Lucia Paz", "", "user_logo/1.png",
					"es_419", getDrawableTextFromHtml(html, 20), 20));

			html = "Fascinante Es difícil de encontrar una app que tengan todo lo que desee! Felcidades! Sigan así!";
			resList.add(initResData("Nati Vega", "", "user_logo/2.png",
					"es_ES", getDrawableTextFromHtml(html, 20), 20));

			html = "Muy buena La App es excelente en cuanto a sus filtros y edición de fotos, me gustaría que el diseño de toda App sea más moderno.";
			resList.add(initResData("Marta Romero Ruiz", "",
					"user_logo/3.png", "es_US",
					getDrawableTextFromHtml(html, 18), 18));

			html = "Me encanta Me gusta mucho esta app, las fotos me encatan, nunca voy a cambiar está app";
			resList.add(initResData("Daniela Ortiz Flores", "",
					"user_logo/4.png", "es_US",
					getDrawableTextFromHtml(html, 20), 20));

			html = "Perfecta No ocupa nada de memoria ,es rapida,cuando se actualiza no es una mierda como otras es perfecta";
			resList.add(initResData("Ximena Rosario", "", "user_logo/5.png",
					"es_US", getDrawableTextFromHtml(html, 20), 20));

			html = "La mejor app de fotografía La tengo desde ya hace un año y  sigo encantada aún con las actualizaciones. Recomendada al 1000";
			resList.add(initResData("paola ríos", "", "user_logo/6.png",
					"es_US", getDrawableTextFromHtml(html, 20), 20));

			html = "La mejor app Todo es gratis, te da muchas opciones para editar. Aunque una foto salga horrible ,después de que pase por esta app, el resultado es hermoso";
			resList.add(initResData("Nerea Soler", "", "user_logo/7.png",
					"es_US", getDrawableTextFromHtml(html, 18), 18));

			html = "Suñer guay Me ha encantado... es una de las mejores aplicaciones para editar fotos y hacer collages que e visto en toda mi vida";
			resList.add(initResData("Pixel hunter 77", "", "user_logo/8.png",
					"es_US", getDrawableTextFromHtml(html, 20), 20));

			html = "No me gusta, me encanta ★ Esta app me la recomendó una amiga y se lo agradezco un mundo!! Es la primera vez queda descargo y eh leído comentarios excelentes y otros malos pero quiero ver por mi cuenta como es, le doy cinco estrellas porque ya la use y me encantaaaaa ★★★★★★★★★";
			resList.add(initResData("Valeria Ines Navarro Gil", "",
					"user_logo/9.png", "es_US",
					getDrawableTextFromHtml(html, 15), 15));

		} else if (language.equals("ru")) {

			// The Russian block continues past nine reviews, so avatar paths start again at
			// user_logo/1.png.
			html = "Hi, every Lidower! I am Leo Hart, PM of Lidow.Thanks for you love Lidow.We will add more effects for you, more fun, more beautiful, more magic.And I want 300,000 rate of 5 star，as a gift for my daughter to be born after 2 months. Can you help me?";
			resList.add(initResData("Leo Hart", "Lidow PM",
					"ui/start_lidow_logo.webp", "en",
					getDrawableTextFromHtml(html, 15), 15));

			html = "∑(っ°Д°;)っIt's so busy that I don't know what to say to you, my friends, five-star praise is our greatest encouragement and support(˘³˘)!";
			resList.add(initResData("QUIETFOX", "Lidow designer",
					"ui/start_lidow_logo.webp", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "Ladies and Gentlemen！ My name is Owen Marsh, as the Lidow software engineer. Thanks for everyone has been support the Lidow vigorously and love it. In the future, I will be more efforts to make fresh, fun functions to Lidow Fans. And I hope the Lidow in the tide of history will never be passed along.";
			resList.add(initResData("Owen Marsh", "Soft engineer",
					"ui/start_lidow_logo.webp", "en",
					getDrawableTextFromHtml(html, 15), 15));

			html = "Лучшее! Я скачивала десятки редакторов, в том числе и платные, но каждый через время удаляла. Этот самый крутой! Реалистичные фильтры, удобное в использовании.";
			resList.add(initResData("Катя .Суббота", "", "user_logo/1.png",
					"ru_RU", getDrawableTextFromHtml(html, 18), 18));

			html = "Класс :)) Лично мне приложение нравится и в нем есть все, что нужно мне. Качество не портит, а дополнений там куча(!)  Спасибо создателям :)";
			resList.add(initResData("Ольга Смирнова", "", "user_logo/2.png",
					"ru_RU", getDrawableTextFromHtml(html, 18), 18));

			html = "Мое любимое приложение Пользуюсь с прошлого года. Просто офигенное приложение, лучший фоторедактор который у меня был";
			resList.add(initResData("Айгерим Сапарова", "", "user_logo/3.png",
					"ru_RU", getDrawableTextFromHtml(html, 18), 18));

			html = "Миленько Мне все очень нравится,ничего не вылетает,хорошие рамки,прикольные стикеры) всем советую,очень хорошая программа ) а если кто то чего то не понимает,спрашивайте и вам ответят:) а прога обалденная,спасибо разработчикам!";
			resList.add(initResData("Елена Кузнецова", "", "user_logo/4.png",
					"ru_RU", getDrawableTextFromHtml(html, 15), 15));

			html = "Отлично^O^ Очень много раз меняла приложение и вот это самое лучшее!!! Телефон уже другой, а приложение тоже! И кроме него больше ничего не использую^O^";
			resList.add(initResData("Елена Кузнецова", "", "user_logo/5.png",
					"ru_RU", getDrawableTextFromHtml(html, 18), 18));

			html = "Обожаю Один из моих любимых мобильных фоторедакторов. Лицо конечно н исправляет, а жаль, так было бы просто идеально. Очень удобно, любую фотографию можно оживить и красиво оформить:)";
			resList.add(initResData("Ирина Волкова", "", "user_logo/6.png",
					"ru_RU", getDrawableTextFromHtml(html, 15), 15));

			html = "Очень классное приложение! Благодаря этому приложению, я будто бы оживила свои фотографии, но увы таких приложений мало.. Редакторам отдельное спасибо! Делайте больше таких приложений!";
			resList.add(initResData("Timur Kasymov", "", "user_logo/7.png",
					"ru_RU", getDrawableTextFromHtml(html, 15), 15));

			html = "Уникально!!!! Совершенно уникальное приложение!!! Невозможно оторваться! Просто респект!!!! Молодцы!!!!! Гениально!!!!! Спасибо!!!!";
			resList.add(initResData("Светлана Орлова", "", "user_logo/8.png",
					"ru_RU", getDrawableTextFromHtml(html, 20), 20));

			html = "Классное приложение. Приложение удобное. И полезное. Всем его советую.. здесь очень много фильтров и различных функцый . Все очень легко и просто и фотки получаются прекрастными. Большое спасибо разработчикам)*";
			resList.add(initResData("Юля Соколенко", "", "user_logo/9.png",
					"ru_RU", getDrawableTextFromHtml(html, 15), 15));

			html = "Супер! Обычно было просто 1000 приложений для обработки фото, но Лидоу мне помог! Качайте! Там очень много функций!!!";
			resList.add(initResData("Олег Павлов", "", "user_logo/1.png",
					"ru_RU", getDrawableTextFromHtml(html, 20), 20));

			html = "Ребят, те кто хотят крутые градиенты, засвеченные пленки и пыль на фото, это приложение ДЛЯ ВАС!!! обожаю его) 5+";
			resList.add(initResData("Таня Лебедева", "", "user_logo/2.png",
					"ru_RU", getDrawableTextFromHtml(html, 20), 20));

			html = "Классное приложение. Сначала думала фигня ,но нет оказалось классное приложение. Классные эффекты ,прикольные дополнение. Только стикеров прикольных не хватает,но и без них крутое приложение. Мои фотки самые крутые  с этим приложением. Куча лайков собирают фотки после обработки в этом приложение. Качайте. Всем советую";
			// The smallest size in this block, 13, goes with its longest review so the text takes
			// less room.
			resList.add(initResData("Nika Vells", "", "user_logo/3.png",
					"ru_RU", getDrawableTextFromHtml(html, 13), 13));

			html = "Супер Приложение просто супер,я очень довольна.Спасибо разработчикам.Фотографии получаются просто улетные";
			resList.add(initResData("Зарина АЛИЕВА", "", "user_logo/4.png",
					"ru_RU", getDrawableTextFromHtml(html, 20), 20));

			html = "Самый лучший редактор который я когда либо видела! Раньше я тоже им пользовалась оно было супер, а после обновление просто бомба!)";
			resList.add(initResData("Лиза Фёдорова", "", "user_logo/5.png",
					"ru_RU", getDrawableTextFromHtml(html, 20), 20));

		} else if (language.equals("tr")) {

			// The Turkish block uses the tr_TR tag for every review after the three shared
			// entries.
			html = "Hi, every Lidower! I am Leo Hart, PM of Lidow.Thanks for you love Lidow.We will add more effects for you, more fun, more beautiful, more magic.And I want 300,000 rate of 5 star，as a gift for my daughter to be born after 2 months. Can you help me?";
			resList.add(initResData("Leo Hart", "Lidow PM",
					"ui/start_lidow_logo.webp", "en",
					getDrawableTextFromHtml(html, 15), 15));

			html = "∑(っ°Д°;)っIt's so busy that I don't know what to say to you, my friends, five-star praise is our greatest encouragement and support(˘³˘)!";
			resList.add(initResData("QUIETFOX", "Lidow designer",
					"ui/start_lidow_logo.webp", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "Ladies and Gentlemen！ My name is Owen Marsh, as the Lidow software engineer. Thanks for everyone has been support the Lidow vigorously and love it. In the future, I will be more efforts to make fresh, fun functions to Lidow Fans. And I hope the Lidow in the tide of history will never be passed along.";
			resList.add(initResData("Owen Marsh", "Soft engineer",
					"ui/start_lidow_logo.webp", "en",
					getDrawableTextFromHtml(html, 15), 15));

			html = "Kesinlikle çok güzel bir uygulama..";
			resList.add(initResData("Ayse Demir", "", "user_logo/1.png",
					"tr_TR", getDrawableTextFromHtml(html, 20), 20));

			html = "Mukoooo Cokselll bir app instagram kullananlarada daha kolaylık sağlıyordu benim gibi";
			resList.add(initResData("Sessiz Kus", "", "user_logo/2.png",
					"tr_TR", getDrawableTextFromHtml(html, 20), 20));

			html = "Beğendim çok süper bi çok uygulamayı tek geçer tebrikler";
			resList.add(initResData("Baris Kaya", "", "user_logo/3.png",
					"tr_TR", getDrawableTextFromHtml(html, 20), 20));

			html = "Tek kelime ile mükemmel Hizli ve guzel fotoğraflar için LİDOW";
			resList.add(initResData("Selin K", "", "user_logo/4.png",
					"tr_TR", getDrawableTextFromHtml(html, 20), 20));

			html = "Başarılı ve herşeyi bünyesinde barındırıyor. Yanlız efekt falan verirken Resmi zoom yapma imkanı tanısa süper olacak.";
			resList.add(initResData("Quiet Omega", "", "user_logo/5.png",
					"tr_TR", getDrawableTextFromHtml(html, 20), 20));

			html = "Bıraz daha gelistirilmesi gerken filtreleri olsada bence gayet güzel ve başarili";
			resList.add(initResData("Ebru YILDIZ KOÇ", "", "user_logo/6.png",
					"tr_TR", getDrawableTextFromHtml(html, 20), 20));

			html = "BÖYLE BI UYGULAMA DAHA GORMEDIM Bi böyle program gördüm.Hemde çabuk indiriliyor.";
			resList.add(initResData("Rauf Həsənov", "", "user_logo/7.png",
					"tr_TR", getDrawableTextFromHtml(html, 20), 20));

			html = "Muhteşem Arkadaşlar çok iyi bi fotoğraf uygulaması. Vsco'yu falan ezer geçer bile :D yükleyin fark yaratın :)";
			resList.add(initResData("Kamil Rzayev", "", "user_logo/8.png",
					"tr_TR", getDrawableTextFromHtml(html, 20), 20));

			html = "Dibine kadar harika bir uygulama indirmezsen pişman olursun uyandırayım";
			resList.add(initResData("Nurcan Aydın", "", "user_logo/9.png",
					"tr_TR", getDrawableTextFromHtml(html, 20), 20));

			html = "Cok guzel bir uygulama Mütis ustu bisey herseyiyle tam puani hakediyo denmenizi tavsiye ederim yukledim ve silmeye kiyamadigim tek duzenleme uygulamasi";
			resList.add(initResData("Cem Arslan", "", "user_logo/1.png",
					"tr_TR", getDrawableTextFromHtml(html, 18), 18));

			html = "Mukemmel Her telefonda olmasi gereken bir uygulama umarim duzenleme secenekleri suana uygum sekilde ekleme yapilarak arttilir ama bozmazsa eger mukemmel bie program";
			resList.add(initResData("Kerem Tunç", "", "user_logo/2.png",
					"tr_TR", getDrawableTextFromHtml(html, 18), 18));

		} else {
			//默认使用的语言
			html = "Hi, every Lidower! I am Leo Hart, PM of Lidow.Thanks for you love Lidow.We will add more effects for you, more fun, more beautiful, more magic.And I want 300,000 rate of 5 star，as a gift for my daughter to be born after 2 months. Can you help me?";
			// Fallback block used for every language not matched above, with the same three shared
			// entries leading the list.
			resList.add(initResData("Leo Hart", "Lidow PM",
					"ui/start_lidow_logo.webp", "en",
					getDrawableTextFromHtml(html, 15), 15));

			html = "∑(っ°Д°;)っIt's so busy that I don't know what to say to you, my friends, five-star praise is our greatest encouragement and support(˘³˘)!";
			resList.add(initResData("QUIETFOX", "Lidow designer",
					"ui/start_lidow_logo.webp", "zh_CN",
					getDrawableTextFromHtml(html, 20), 20));

			html = "Ladies and Gentlemen！ My name is Owen Marsh, as the Lidow software engineer. Thanks for everyone has been support the Lidow vigorously and love it. In the future, I will be more efforts to make fresh, fun functions to Lidow Fans. And I hope the Lidow in the tide of history will never be passed along.";
			resList.add(initResData("Owen Marsh", "Soft engineer",
					"ui/start_lidow_logo.webp", "en",
					getDrawableTextFromHtml(html, 15), 15));

			html = "Awsome This app has everytng in one app... Wooow";
			resList.add(initResData("jenna Price", "", "user_logo/1.png",
					"en", getDrawableTextFromHtml(html, 20), 20));

			html = "AWSM Professional editing at my fingertips...AMAZING..Good Vibes Devs!!";
			resList.add(initResData("Danny Walsh", "", "user_logo/2.png",
					"en", getDrawableTextFromHtml(html, 20), 20));

			html = "So far so good ♡♥ simple yet satisfying ★★★★★ I just recently downloaded the app, so far so good. Its simple and easy to use. Effects are great! I love how it does the photo on top of itself with the back blur. That's a really cool and awesome effect. I also don't get as much ads. I haven't done anything to make them stop either.  So that's good.  The whole app itself is amazing. Not buildups. I recommend that people should download the app (:";
			// The longest fallback review gets size 12, the smallest value in the whole method.
			resList.add(initResData("Kara Milton", "", "user_logo/3.png",
					"en", getDrawableTextFromHtml(html, 12), 12));

			html = "The best app by far! This app is super easy to use and makes photo editing fun to do.  It's very user friendly.";
			resList.add(initResData("Sam Porter", "", "user_logo/4.png",
					"en", getDrawableTextFromHtml(html, 20), 20));

			html = "Nice App!! I love this app it's the first photo app that gives me alot of options without paying for any of them. You gotta try this app if your into Photography. It has nice features and it's easy to use.";
			resList.add(initResData("Lena Brooks", "", "user_logo/5.png", "en",
					getDrawableTextFromHtml(html, 15), 15));

			html = "Totally awesome The best editing app i have used. Just love the app too much. Great work devs. I think 5stars is too low to rate the app. Unlimited stars from me. Carry on the work.";
			resList.add(initResData("Ravi Menon", "", "user_logo/6.png",
					"en", getDrawableTextFromHtml(html, 15), 15));

			html = "I like this app's manners. It sounds very friendly, and pretty useful and simple, despite the bad grammar. Very few ads, too. Update: This app is becoming more and more awesome. Keep up the good work, guys.";
			resList.add(initResData("TheShieldBreaker", "", "user_logo/7.png",
					"en", getDrawableTextFromHtml(html, 15), 15));

			html = "AMAZING! Perfect and makes all your photos look amazing! Rich filters and helpful effects make this app perfect. I have found no flaws in this app either. Also, there is no annoying watermark. You should get this app if you use filters/effects for your photos";
			resList.add(initResData("Chloe Hayes", "", "user_logo/8.png",
					"en", getDrawableTextFromHtml(html, 15), 15));

			html = "Awesome app! Brilliant app! Tries a few apps to edit pics with but this one is by far the best! Great features and very simple to use - highly recommend!";
			resList.add(initResData("Mark Ellison", "", "user_logo/9.png", "en",
					getDrawableTextFromHtml(html, 20), 20));

			html = "Amazing This is the best editor app I've downloaded, its fun to play around with the features and it turns out to be amazing pictures";
			resList.add(initResData("sophie turnbull", "", "user_logo/1.png",
					"en", getDrawableTextFromHtml(html, 20), 20));

			// The entity is needed because the text goes through Html.fromHtml, which turns
			// "&lt;3" into "<3". A raw "<" would be read as the start of markup.
			html = "I love it &lt;3 The filters,collage, mirrors i mean everything its so perfect everyone shud give it a try u wont regret trust me!!!";
			// Parsing turns the escaped entity into a literal less-than sign, so the displayed
			// text shows "<3" even though the source keeps it escaped.
			resList.add(initResData("Thandi Grace", "", "user_logo/2.png",
					"en", getDrawableTextFromHtml(html, 20), 20));

			html = "Hats off!!! Simple, straight forward and has a got a great variety of filters and other tools... Love it!!!";
			resList.add(initResData("Imran Saleem", "", "user_logo/3.png",
					"en", getDrawableTextFromHtml(html, 20), 20));

			html = "Very pleased I am with high hopes this very photo/camera editor owns up to its pitch.. I dig this one number 1 for me";
			resList.add(initResData("Carla Jean", "", "user_logo/4.png", "en",
					getDrawableTextFromHtml(html, 20), 20));

		}

	}

	/**
	 * Plain factory: copies each argument into a new RecommendInfoRes through its setters and
	 * returns it. rate is the already parsed styled text, not the raw HTML; local is stored as
	 * given and not checked against the device locale.
	 */
	private RecommendInfoRes initResData(String name, String title,
			String file_path, String local, CharSequence rate, int textSize) {
		RecommendInfoRes res = new RecommendInfoRes();
		res.setUserName(name);
		res.setUserTitle(title);
		res.setUserIconFilePath(file_path);
		res.setLocalLanguage(local);
		res.setRate(rate);
		res.setTextSize(textSize);
		return res;
	}

	/**
	 * Number of entries built for the language chosen at construction; valid indices for getRes
	 * run from 0 to this value minus one.
	 */
	public int getCount() {
		return resList.size();
	}

	/**
	 * Returns the internal list itself, so a caller that adds or removes items changes what
	 * getCount and getRes report for all other callers.
	 */
	public List<RecommendInfoRes> getData() {
		return resList;
	}

	/**
	 * Indexes straight into resList with no bounds check; an index below 0 or at least getCount
	 * throws IndexOutOfBoundsException.
	 */
	public RecommendInfoRes getRes(int i) {
		return resList.get(i);
	}

	/**
	 * Maps a drawable name to its generated R.drawable id by reflection, returning 0 if the name
	 * is missing or the read fails. The image getter then asks Resources for that id, which fails
	 * for 0 and so yields null.
	 */
	public int getResourceId(String name) {
		try {
			// getField finds only public fields, which matches how the generated R class declares
			// its constants; a name with a file extension or a path will not match any field.
			Field field = R.drawable.class.getField(name);
			// The field is static, so get takes null as its target; the boxed Integer is printed
			// and parsed back into an int.
			return Integer.parseInt(field.get(null).toString());
		} catch (Exception e) {
			Log.e("GetResourceId", e.getMessage());
		}
		// Zero is the fallback for any failure; Android never assigns 0 as a valid resource id, so
		// callers can tell a failed lookup apart.
		return 0;
	}

}
